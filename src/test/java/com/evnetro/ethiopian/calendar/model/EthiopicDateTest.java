/*
 * Checks EthiopicDate month arithmetic across Pagume and year ends, the weekday of a date and of
 * its month's first day, month lengths, and the Zemen of a year.
 */
package com.evnetro.ethiopian.calendar.model;

import static org.junit.Assert.assertEquals;

import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicDate;
import com.evnetro.ethiopian.calendar.model.ethiopic.Zemen;

import org.junit.Test;

public class EthiopicDateTest {

    /**
     * addMonths changes the date itself, so the same object is returned for comparison.
     */
    private static EthiopicDate movedBy(int months, EthiopicDate date) {
        date.addMonths(months);
        return date;
    }

    @Test
    public void addsMonthsAcrossYearEndsAndPagume() {
        // Months are zero-based: 12 is Pagume, whose 5 days (6 before a leap year) reset a later day to 1.
        assertEquals(new EthiopicDate(1, 12, 2018), movedBy(1, new EthiopicDate(30, 11, 2018)));
        // Pagume of 2015 has 6 days, so day 6 is kept.
        assertEquals(new EthiopicDate(6, 12, 2015), movedBy(1, new EthiopicDate(6, 11, 2015)));
        assertEquals(new EthiopicDate(5, 0, 2020), movedBy(2, new EthiopicDate(5, 11, 2019)));
        assertEquals(new EthiopicDate(5, 12, 2018), movedBy(-1, new EthiopicDate(5, 0, 2019)));
        // A year holds 13 months, so 13 back returns to month 0 a year earlier, and 14 back lands
        // on Pagume of 2017.
        assertEquals(new EthiopicDate(5, 0, 2018), movedBy(-13, new EthiopicDate(5, 0, 2019)));
        assertEquals(new EthiopicDate(5, 12, 2017), movedBy(-14, new EthiopicDate(5, 0, 2019)));
        // 27 is two 13-month years plus one, giving month 1 of 2021.
        assertEquals(new EthiopicDate(5, 1, 2021), movedBy(27, new EthiopicDate(5, 0, 2019)));
    }

    @Test
    public void knowsWeekdaysAndMonthLengths() {
        // 1 Meskerem 2019 is Friday 11 September 2026; 1 Meskerem 2016 is Tuesday 12 September 2023, 1 Tahsas 2019 Thursday 10 December 2026.
        assertEquals(DayOfWeek.FRIDAY, new EthiopicDate(1, 0, 2019).getDayOfWeek());
        // Day 20 of month 3 still reports the weekday of day 1 of that month.
        assertEquals(DayOfWeek.THURSDAY, new EthiopicDate(20, 3, 2019).getDayOfWeekOfFirstDay());
        assertEquals(DayOfWeek.TUESDAY, new EthiopicDate(1, 0, 2016).getDayOfWeek());
        assertEquals(6, new EthiopicDate(1, 12, 2015).getDaysInMonth());
        assertEquals(5, new EthiopicDate(1, 12, 2016).getDaysInMonth());
        assertEquals(30, new EthiopicDate(1, 11, 2015).getDaysInMonth());
        // The leap year 2015 is Lukas's, and 2016 Yohanes's.
        assertEquals(Zemen.LUKAS, new EthiopicDate(1, 0, 2015).getZemen());
        assertEquals(Zemen.YOHANES, new EthiopicDate(1, 0, 2016).getZemen());
    }
}
