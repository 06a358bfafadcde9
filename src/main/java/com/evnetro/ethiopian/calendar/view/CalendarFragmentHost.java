/*
 * Supplies the current date and dates shifted by whole months, and stores and returns a selected
 * date as an int array.
 */
package com.evnetro.ethiopian.calendar.view;

import com.evnetro.ethiopian.calendar.model.BaseCalendar;

public interface CalendarFragmentHost {

	public BaseCalendar getDateIncrementedByMonths(int months);
	public BaseCalendar getCurrentDate();

	public void storeSelectedDate(int[] selectedDate);
	public int[] getSelectedEthiopicDate();
}
