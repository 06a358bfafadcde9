package com.evnetro.ethiopian.calendar.model.ethiopic;

import com.evnetro.ethiopian.calendar.model.BaseCalendar;
import com.evnetro.ethiopian.calendar.model.DayOfWeek;

/**
 * Mutable Ethiopic date. The month is a zero-based index (0 to 12), while day and year are stored
 * as given. setDate and addMonths change the object in place.
 */
public class EthiopicDate implements BaseCalendar {

	/* Ethiopian calendar specific information */
	public static final DayOfWeek YEAR_ONE_FIRST_DAY_OF_WEEK = DayOfWeek.WEDNESDAY;
	public static final int MONTHS_IN_YEAR = 13;
	public static final int DAYS_IN_MONTH = 30;
	public static final int DAYS_IN_MONTH_13 = 5;
	public static final int DAYS_IN_MONTH_13_LEAP = 6;
	public static final int DAYS_IN_A_YEAR = 365;
	public static final int DAYS_IN_WEEK = 7;
	
	private int month; // zero-based month index
	private int day;
	private int year;

	/**
	 * Creates a date from day, month and year, in that order.
	 */
	public EthiopicDate (int aDay, int aMonth, int aYear){
		month = aMonth;
		day = aDay;
		year = aYear;
	}
	
    public int getDayOfYear(){
        // The month is zero-based, so earlier months add whole 30-day blocks. For example, month 2
        // and day 5 gives 2*30 + 5 = 65.
        return getMonth()*DAYS_IN_MONTH + getDayOfMonth();
    }
    
    public void setDate(int newDay){
        day = newDay;
    }

    public int getDaysFromBegin() {

        // Day count where year 1, month 0, day 1 is 1. year/4 adds one day for each year up to
        // this one that divides by 4. For year 4, month 0, day 1: 3*365 + 1 + 1 = 1097.
        return ((getYear()-1)* DAYS_IN_A_YEAR) + (getYear() / 4) + getDayOfYear();
    }
    
    @Override
    public DayOfWeek getDayOfWeek(){

        // Day 1 of year 1 gives offset 0, which is WEDNESDAY. The index is only non-negative while
        // getDaysFromBegin() is at least 1, so year must be 1 or later.
        return DayOfWeek.values()[(YEAR_ONE_FIRST_DAY_OF_WEEK.ordinal() + (getDaysFromBegin()-1)) % DAYS_IN_WEEK];
    }
    
    public boolean isLeap(){
        
        // Leap when the following year divides by 4. For example, 2015 is leap because 2016 % 4 ==
        // 0, so its 13th month has 6 days.
        return (year+1) % 4 == 0;
    }
    
    public Zemen getZemen(){
        
        // year % 4 of 1, 2, 3 and 0 gives MATEWOS, MARKOS, LUKAS and YOHANES, so leap years, whose
        // year % 4 is 3 (isLeap), are LUKAS.
        return Zemen.values()[(year+3)%4];
    }


    /**
     * 
     * @return True if the month index is below 13 and the day is from 1 to the number of days in the month. False otherwise
     */
    protected boolean isValidDate() {

        return (month < MONTHS_IN_YEAR && day >= 1 && day <= getDaysInMonth());
    }
	
    @Override
    public int getDaysInMonth(){
     
        // Months 0 to 11 have 30 days. Only the 13th month (index 12) has 5 days, or 6 in a leap
        // year.
        return !isLastMonthOfYear() ? DAYS_IN_MONTH : isLeap() ? DAYS_IN_MONTH_13_LEAP : DAYS_IN_MONTH_13;
    }


    public boolean isLastMonthOfYear(){
        // Index 12, because months are zero-based.
        return (month == MONTHS_IN_YEAR -1);
    }
    
    public boolean isFirstDayOfMonth(){
        return (day == 1);
    }
    

    public EthiopicDate getFirstDateOfMonth(){
        return getFirstDateOfMonth(month, year);
    }

    /**
     * aMonth is zero-based, like the constructor's month.
     */
    public static EthiopicDate getFirstDateOfMonth(int aMonth, int aYear){
        return new EthiopicDate(1, aMonth,aYear);
    }

    /**
     * 
     * @param other
     * @return True if the given object represents the same date, with equal day, month and year
     */
    @Override
    public boolean equals(Object other){
    	boolean result = false;
    	
    	if(other instanceof EthiopicDate){
    		EthiopicDate tempDate = (EthiopicDate)other;
			if(tempDate.year==this.year && tempDate.month==this.month && tempDate.day==this.day){
    			result = true;
    		}
    	}
    	
    	return result;
    }
    
    
    @Override
    public int getMonth(){
    	return month;
    }
    
    @Override
    public int getYear(){
    	return year;
    }
    
    @Override
    public int getDayOfMonth(){
    	return day;
    }
    
    @Override
    public DayOfWeek getDayOfWeekOfFirstDay(){
        // Weekday of day 1 in this date's month and year.
        return getFirstDateOfMonth().getDayOfWeek();
    }

	/**
	 * This method will work for months before and beyond the first month of the year. it will adjust the year appropriately
     * This is equivalent to using the method
     * add(MONTH, value) defined in java.util.Calendar class.
	 * 
	 */
	private void setMonth(int totalMonths) {

		if (totalMonths < 0) {
			// Wraps a negative count into 0 to 12. For example, -1 gives ((-1 % 13) + 13) % 13 =
			// 12.
			month = ((totalMonths % MONTHS_IN_YEAR) + MONTHS_IN_YEAR) % MONTHS_IN_YEAR;

			// The +1 inside keeps exact multiples in the right year. -13 gives 0 + 1 = 1 (month 0,
			// one year back), and -14 gives 1 + 1 = 2 (month 12, two years back).
			int yearAdjustment = Math.abs((totalMonths + 1) / MONTHS_IN_YEAR) + 1;
			year = year - yearAdjustment;

		} else {
			// For example, 14 gives month 1 and year + 1.
			month = totalMonths % MONTHS_IN_YEAR;
			year = year + (totalMonths / MONTHS_IN_YEAR);
		}
	}
	
	/**
	 * Add or subtract (-) months 
	 * @param months
	 */
    @Override
	public void addMonths(int months) {
		// The offset is applied to the zero-based month, so the sum can run past either end of the
		// year.
		setMonth(this.month + months);
		
		// A day past the new month's length resets to 1 rather than being clamped. For example,
		// day 30 moved into a 5-day 13th month becomes day 1.
		if(day > getDaysInMonth()){
		    day = 1;
		}
	}
}
