package com.evnetro.ethiopian.calendar.model;

/**
 * Provides an enum type for the day of the week in a calendar system
 */
public enum DayOfWeek {
    /**
     * Days of the Week
     */
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

}
