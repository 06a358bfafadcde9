/*
 * Adapts java.util.GregorianCalendar to the BaseCalendar interface, so the view code can use it in
 * the same way as EthiopicDate.
 */
package com.evnetro.ethiopian.calendar.model.gregorian;

import com.evnetro.ethiopian.calendar.model.BaseCalendar;
import com.evnetro.ethiopian.calendar.model.DayOfWeek;

import java.util.GregorianCalendar;

/**
 * Extends GregorianCalendar to implement BaseCalendar interface
 */
public class CustomGregorianCalendar extends GregorianCalendar implements BaseCalendar {

	private static final long serialVersionUID = 1L;
	/**
	 * Takes day, month, year in the same order as EthiopicDate, then passes them to
	 * GregorianCalendar as year, month, day, so the month stays zero-based.
	 */
	public CustomGregorianCalendar(int day, int month, int year){
		super(year, month, day);
	}
	
	public CustomGregorianCalendar() {
		super();
	}

	@Override
	public int getDayOfMonth() {
		return get(GregorianCalendar.DATE);
	}

	@Override
	public int getDaysInMonth() {
		return getActualMaximum(GregorianCalendar.DATE);
	}

	@Override
	public DayOfWeek getDayOfWeek() {
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index into
		// DayOfWeek.values(); Sunday (1) maps to values()[0].
		return DayOfWeek.values()[get(GregorianCalendar.DAY_OF_WEEK)-1];
	}

	@Override
	public int getMonth() {
		return get(GregorianCalendar.MONTH);
	}

	@Override
	public int getYear() {
		return get(GregorianCalendar.YEAR);
	}

	@Override
	public void addMonths(int months) {
		// Calendar.add clamps the day to the new month's end, so Jan 31 plus one month gives the
		// last day of February.
		add(GregorianCalendar.MONTH, months);
	}

    @Override
    public DayOfWeek getDayOfWeekOfFirstDay() {
        // Builds a separate calendar on day 1 of this month and year, leaving this instance
        // unchanged.
        return new CustomGregorianCalendar(1, this.get(MONTH), this.get(YEAR)).getDayOfWeek();
    }

}
