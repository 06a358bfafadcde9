/*
 * Checks the converter against fixed Gregorian and Ethiopic dates in both directions, with months
 * counted from 1 on both sides, so month 13 is Pagume.
 */
package com.evnetro.ethiopian.calendar.model;

import static org.junit.Assert.assertArrayEquals;

import com.evnetro.ethiopian.calendar.model.dateconverter.EthiopicConverter;

import org.junit.Test;

public class EthiopicConverterTest {

    private final EthiopicConverter converter = new EthiopicConverter();

    /** Gregorian {year, month, day} beside Ethiopic {year, month, day}. */
    private static final int[][][] PAIRS = {
            { { 2026, 9, 11 }, { 2019, 1, 1 } },
            { { 2026, 12, 16 }, { 2019, 4, 7 } },
            { { 2027, 1, 7 }, { 2019, 4, 29 } },
            { { 2023, 9, 11 }, { 2015, 13, 6 } },
            { { 2023, 9, 12 }, { 2016, 1, 1 } },
            { { 2026, 9, 10 }, { 2018, 13, 5 } },
            { { 2024, 2, 29 }, { 2016, 6, 21 } },
            { { 2026, 12, 31 }, { 2019, 4, 22 } },
            { { 2027, 1, 1 }, { 2019, 4, 23 } },
    };

    @Test
    public void convertsBothWaysAcrossYearEndsAndPagume() {
        // Pairs 4 and 5 put 6 Pagume 2015 one day before 1 Meskerem 2016, and pairs 6 and 1 put 5
        // Pagume 2018 one day before 1 Meskerem 2019, so both Pagume lengths are crossed.
        for (int[][] pair : PAIRS) {
            int[] gregorian = pair[0];
            int[] ethiopic = pair[1];
            assertArrayEquals(ethiopic, converter.gregorianToEthiopic(gregorian[0], gregorian[1], gregorian[2]));
            assertArrayEquals(gregorian, converter.ethiopicToGregorian(ethiopic[0], ethiopic[1], ethiopic[2]));
        }
    }
}
