package com.evnetro.ethiopian.calendar.model;

/**
 * General interface methods for all calendar systems
 */
public interface BaseCalendar {

    /**
     * Used for Invalid values
     */
    int INVALID_FIELD_IDENTIFIER = -1;

    /**
     * Add N months to Current date
     */

    public void addMonths(int numberOfMonths);

    /**
     * Retrieves the number of days in the current month
     */
    public int getDaysInMonth();

    /**
     * Retrieves the day of a weeekday of the current day in the calendar system
     */
    public DayOfWeek getDayOfWeek();

    /**
     * Retrieves the day of a weeekday of the first day in the calendar system
     */
    public DayOfWeek getDayOfWeekOfFirstDay();


    /**
     * Retrieves the current day in the calendar system
     */
    public int getDayOfMonth();

    /**
     * Retrieves the month identifier for the current month
     */
    public int getMonth();

    /**
     * Retrieves the year identifier for the current year
     */
    public int getYear();
}
