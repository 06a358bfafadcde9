/*
 * Two recurrence choices for a reminder: fire once, or fire at every occurrence.
 */
package com.evnetro.ethiopian.calendar.model.reminder;

public enum ReminderRecurrence {

	ONCE,
	EVERY_OCCURRENCE
}
