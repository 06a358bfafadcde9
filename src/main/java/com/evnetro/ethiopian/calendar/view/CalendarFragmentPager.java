package com.evnetro.ethiopian.calendar.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.evnetro.ethiopian.calendar.model.BaseCalendar;
import com.evnetro.ethiopian.calendar.model.dateconverter.EthiopicConverter;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicDate;
import com.evnetro.ethiopian.calendar.model.gregorian.CustomGregorianCalendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Custom PagerAdapter class for the Calendar fragment
 */
public class CalendarFragmentPager extends FragmentStatePagerAdapter implements CalendarFragmentHost {

	private static final String LOG_TAG = CalendarFragmentPager.class.getName();
	/**
	 * 101 pages with today's month at position 51. Page 0 is 51 months back and page 100 is 49
	 * months ahead.
	 */
	public static final int PAGER_LIMIT = 101;
	public static final int INITIAL_OFFSET_PAGER = 51;

	private CalendarGrid currentDateGrid = null;
	
	// Stores the date selected by the user
	private int[] selectedDate;

	public CalendarFragmentPager(FragmentManager fm) {
		super(fm);
	}

	public BaseCalendar getDateForPosition(int position) {

		// Position 51 gives offset 0, so it is today's date.
		BaseCalendar calendar = getDateIncrementedByMonths(position - INITIAL_OFFSET_PAGER);
		
		// The cast holds because getCurrentDate always builds an EthiopicDate. Other pages have no
		// current date, so their day resets to 1.
		if(position != INITIAL_OFFSET_PAGER) {
			((EthiopicDate) calendar).setDate(1);
		}
		
		return calendar;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new CalendarGrid();

		Bundle args = new Bundle();
		BaseCalendar incrementedDate = getDateForPosition(position);

		args.putInt("year", incrementedDate.getYear());
		args.putInt("month", incrementedDate.getMonth());
		// Only today's page passes a real day. Other pages pass NO_CURRENT_DATE_INDICATOR, so no
		// cell is marked current.
		args.putInt("day", (position == INITIAL_OFFSET_PAGER ? incrementedDate.getDayOfMonth() : CalendarGrid.NO_CURRENT_DATE_INDICATOR));

		args.putInt("daysInMonth", incrementedDate.getDaysInMonth());
		// CalendarGrid uses this ordinal as the number of leading blank cells.
		args.putInt("dayOfWeekOfFirstDay", incrementedDate.getDayOfWeekOfFirstDay().ordinal());

		fragment.setArguments(args);
		if(position == INITIAL_OFFSET_PAGER){
			// Keeps today's grid so setDefaultFocus can return focus to the current date.
			currentDateGrid = (CalendarGrid) fragment;
		}
		
		return fragment;
	}
	
	/**
	 * Sets the default focus to the current date
	 */
	public void setDefaultFocus(){
		// The state adapter can destroy the grid, so focus is only requested while it is still
		// attached.
		if(currentDateGrid !=null && currentDateGrid.isAdded())
			currentDateGrid.setDefaultFocus();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return PAGER_LIMIT;
	}

	/**
	 * 
	 * This method will return a BaseCalendar object whose Month and Year need
	 * to be set dynamically. This is needed to switch between Calendar
	 * implementations.
	 * 
	 * @param incrementMonths
	 *            the month and year needed for the display of the calendar
	 *            months will be scrolled backward and forward
	 * @return the current date moved by the given number of months
	 */
	@Override
	public BaseCalendar getDateIncrementedByMonths(int incrementMonths) {
		// getCurrentDate builds a fresh date on each call, so adding months never changes an
		// earlier result.
		BaseCalendar calendar = getCurrentDate();
		calendar.addMonths(incrementMonths);
		return calendar;
	}

	/* Returns the current day in Ethiopia using a Gregorian timezone */
	@Override
	public BaseCalendar getCurrentDate() {
		CustomGregorianCalendar gregDateInEthiopia = new CustomGregorianCalendar();
		// Sets the zone so "today" is the date in Addis Ababa, whatever the device's zone.
		gregDateInEthiopia.setTimeZone(TimeZone.getTimeZone("Africa/Addis_Ababa"));
		
		// Calendar.MONTH is zero-based, so 1 is added before conversion. The result is read as
		// year at index 0, 1-based month at 1 and day at 2.
		int[] ethiopicDateData = new EthiopicConverter().gregorianToEthiopic(gregDateInEthiopia.get(Calendar.YEAR), gregDateInEthiopia.get(Calendar.MONTH) + 1,
				gregDateInEthiopia.get(Calendar.DAY_OF_MONTH));
		
		Log.v(LOG_TAG, "Converting Current Gregorian Date " + gregDateInEthiopia.get(Calendar.DATE) + " / " 
				+gregDateInEthiopia.get(Calendar.MONTH) + "/ " + gregDateInEthiopia.get(Calendar.YEAR) + "   TO " +
				ethiopicDateData[2] + " / "  + ethiopicDateData[1] +  " / " + ethiopicDateData[0]);
		
		// Converts the 1-based month back to EthiopicDate's zero-based index.
		return new EthiopicDate(ethiopicDateData[2], ethiopicDateData[1] - 1, ethiopicDateData[0]);
	}

    @Override
    public void storeSelectedDate(int[] date) {
        // Keeps the caller's array reference as is.
        selectedDate = date; 
    }

    @Override
    public int[] getSelectedEthiopicDate() {
        return selectedDate;
    }
}
