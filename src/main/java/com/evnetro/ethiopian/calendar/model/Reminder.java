/*
 * Holds one user reminder: an optional holiday link, a recurrence, a Gregorian date and a message,
 * plus a numeric ID. Equality and hashing use the ID alone, so two reminders with different dates
 * but the same ID are equal. The four-argument constructor leaves the ID at 0, so every reminder
 * built that way compares equal until setReminderID gives it another value.
 */
package com.evnetro.ethiopian.calendar.model;

import com.evnetro.ethiopian.calendar.model.reminder.ReminderRecurrence;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Represents a single reminder entered by a user into the system
 */

public class Reminder {

    private int holidayID;
    private ReminderRecurrence recurrence;
    private GregorianCalendar gregorianDate;
    private String reminderMessage;
    /**
     * Defaults to 0 when the four-argument constructor is used.
     */
    private long reminderID;

    /**
     * Instantiates a single-Reminder item add
     */
    public Reminder(final int holidayID, final ReminderRecurrence recurrence,
                    final GregorianCalendar gregorianCalendar, final String reminderMessage) {
        this.holidayID = holidayID;
        this.recurrence = recurrence;
        this.gregorianDate = gregorianCalendar;
        this.reminderMessage = reminderMessage;
    }

    /**
     * Runs the four-argument constructor first, then stores the ID.
     */
    public Reminder(final long reminderID, final int holidayID, final ReminderRecurrence recurrence,
                    final GregorianCalendar gregorianCalendar, final String reminderMessage) {
        this(holidayID, recurrence, gregorianCalendar, reminderMessage);
        this.reminderID = reminderID;
    }

    /**
     * Changing the ID changes equals and hashCode, so a reminder held in a hash-based collection
     * should not have its ID changed there.
     */
    public void setReminderID(final long reminderID) {
        this.reminderID = reminderID;
    }

    public long getReminderID() {
        return reminderID;
    }

    public int getHolidayID() {
        return holidayID;
    }

    public void setHolidayID(final int holidayID) {
        this.holidayID = holidayID;
    }

    public ReminderRecurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(final ReminderRecurrence recurrence) {
        this.recurrence = recurrence;
    }

    public GregorianCalendar getGregorianDate() {
        return gregorianDate;
    }

    public void setGregorianDate(final GregorianCalendar gregorianDate) {
        this.gregorianDate = gregorianDate;
    }

    public String getReminderMessage() {
        return reminderMessage;
    }

    public void setReminderMessage(final String reminderMessage) {
        this.reminderMessage = reminderMessage;
    }

    @Override
    public String toString() {
        // Needs a non-null date. Calendar.MONTH counts from zero, hence the +1, so day 7 with
        // MONTH 0 prints as "7/1/<year> <message>".
        return String.format("%s/%s/%s %s", gregorianDate.get(Calendar.DATE),
                gregorianDate.get(Calendar.MONTH) + 1, gregorianDate.get(Calendar.YEAR), reminderMessage);
    }

    @Override
    public boolean equals(Object comparedReminder) {
        // Only the ID is compared, and a null or non-Reminder argument gives false.
        return comparedReminder instanceof Reminder ? ((Reminder) comparedReminder).reminderID == reminderID : false;
    }

    @Override
    public int hashCode() {
        // Hashes reminderID alone, as equals compares it alone.
        return (int) (reminderID ^ (reminderID >>> 32));
    }
}
