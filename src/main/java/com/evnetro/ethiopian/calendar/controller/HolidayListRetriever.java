/*
 * Fetches holidays through the shared database helper, either all of them or those matching one
 * date.
 */
package com.evnetro.ethiopian.calendar.controller;

import android.content.Context;

import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;

import java.util.List;

/**
 * Retrieves a holiday list from the persistence Layer.
 * use the savec singleton instance wherever possible
 */
public class HolidayListRetriever {

    /**
     * With no values or a null array it returns every holiday; otherwise callers must pass at
     * least three values, and the first three go in order to getHolidays with two null trailing
     * arguments.
     */
    public static List<Holiday> getHolidays(final Context contextActivity, final Integer... dayMonthYear) {
        return dayMonthYear == null || dayMonthYear.length == 0 ? EthiopianCalendarDBOpenHelper.getInstance(contextActivity.getApplicationContext()).getAllHolidays() :
                EthiopianCalendarDBOpenHelper.getInstance(contextActivity.getApplicationContext()).getHolidays(dayMonthYear[0], dayMonthYear[1], dayMonthYear[2], null, null);
    }
}
