package com.evnetro.ethiopian.calendar.model.dateconverter;

import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicDate;

/**
 * Converts dates between the Gregorian and the Ethiopian calendar through the Julian day number.
 * Both directions take and return {year, month, day} with one-based months (1 to 12 and 1 to 13).
 */
public class EthiopicConverter {

	/**
	 * Julian day number of the day before 1 Meskerem of year 1, so that adding
	 * EthiopicDate.getDaysFromBegin gives a date's own number.
	 */
	private static final int JDN_BEFORE_YEAR_ONE = 1724220;
	private static final int DAYS_IN_FOUR_YEARS = 4 * EthiopicDate.DAYS_IN_A_YEAR + 1;

	public int[] gregorianToEthiopic(int year, int month, int day) {
		// Days since 1 Meskerem of year 0. Each four-year cycle starts with a year 0, 4, 8..., and
		// its last year (3, 7, 11...) is the leap year whose Pagume has 6 days.
		int days = toJulianDayNumber(year, month, day) - JDN_BEFORE_YEAR_ONE - 1 + EthiopicDate.DAYS_IN_A_YEAR;
		int dayOfCycle = days % DAYS_IN_FOUR_YEARS;
		int yearOfCycle = Math.min(dayOfCycle / EthiopicDate.DAYS_IN_A_YEAR, 3);
		int dayOfYear = dayOfCycle - yearOfCycle * EthiopicDate.DAYS_IN_A_YEAR;
		return new int[] { 4 * (days / DAYS_IN_FOUR_YEARS) + yearOfCycle,
				dayOfYear / EthiopicDate.DAYS_IN_MONTH + 1, dayOfYear % EthiopicDate.DAYS_IN_MONTH + 1 };
	}

	public int[] ethiopicToGregorian(int year, int month, int day) {
		// EthiopicDate takes a zero-based month.
		int julianDay = JDN_BEFORE_YEAR_ONE + new EthiopicDate(day, month - 1, year).getDaysFromBegin();
		// Richards' algorithm from the Julian day number back to the Gregorian calendar.
		int a = julianDay + 32044;
		int centuries = (4 * a + 3) / 146097;
		int c = a - 146097 * centuries / 4;
		int years = (4 * c + 3) / 1461;
		int e = c - 1461 * years / 4;
		int m = (5 * e + 2) / 153;
		return new int[] { 100 * centuries + years - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1 };
	}

	private int toJulianDayNumber(int year, int month, int day) {
		// January and February count as months 11 and 12 of the year before.
		int a = (14 - month) / 12;
		int y = year + 4800 - a;
		int m = month + 12 * a - 3;
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}
}
