/*
 * Exercises the calendar database helper under Robolectric: each test gets a helper after its
 * static dbHelper field is cleared, then checks the seeded holidays, day, month and year
 * wildcards, name search, and reminders. Holidays are reduced to English names and reminders to
 * IDs, so result lists can be compared in order.
 */
package com.evnetro.ethiopian.calendar.model;

import static org.junit.Assert.assertEquals;

import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.model.reminder.ReminderRecurrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EthiopianCalendarDBOpenHelperTest {

    private EthiopianCalendarDBOpenHelper helper;

    @Before
    public void openANewDatabase() {
        // Nulls the static dbHelper field before getInstance is called, so a test does not inherit
        // the helper an earlier test obtained.
        ReflectionHelpers.setStaticField(EthiopianCalendarDBOpenHelper.class, "dbHelper", null);
        helper = EthiopianCalendarDBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static List<String> names(List<Holiday> holidays) {
        List<String> names = new ArrayList<String>();
        for (Holiday holiday : holidays) {
            names.add(holiday.getNameEng());
        }
        return names;
    }

    @Test
    public void seedsTheKnownHolidaysOnTheFirstQuery() {
        assertEquals(Arrays.asList("Enkutatash", "Meskel"), names(helper.getHolidaysFor(1, 2019)));
        assertEquals(43, helper.getAllHolidays().size());
    }

    @Test
    public void takes3000AsAnyDayMonthOrYear() {
        // A yearly holiday and the monthly one of its day; getHolidaysFor leaves out the monthly ones.
        assertEquals(Arrays.asList("Meskel", "Est'ifanos"), names(helper.getHolidays(17, 1, 2019, null, null)));
        assertEquals(Arrays.asList("Victory of Adwa"), names(helper.getHolidaysFor(6, 2019)));
        // Holidays stored for 2005 only show in 2005.
        assertEquals(Arrays.asList("Gena (Christmas)", "Bale Egziabeir"), names(helper.getHolidays(29, 4, 2005, null, null)));
        assertEquals(Arrays.asList("Bale Egziabeir"), names(helper.getHolidays(29, 4, 2019, null, null)));
        // All but the eight holidays of 2005.
        assertEquals(35, helper.getHolidays(3000, 3000, 2019, null, null).size());
        assertEquals(Arrays.asList("Lideta"), names(helper.getHolidays(1, 13, 2019, null, null)));
    }

    @Test
    public void searchesHolidayNames() {
        // Two stored holidays are named Meskel, and both are returned.
        assertEquals(Arrays.asList("Meskel", "Meskel"), names(helper.getHolidaysByName("Meskel")));
        assertEquals(Arrays.asList("Tekle Alfa", "Tekle Haimanot"), names(helper.getHolidaysByName("Tekle")));
        assertEquals(0, helper.getHolidaysByName("Hanukkah").size());
    }

    @Test
    public void keepsRemindersToComeAndRemovesThem() {
        // GregorianCalendar months start at 0, so this is 27 September 2026 and the next reminder
        // is 7 January 2027.
        long early = helper.addReminder(new Reminder(0, ReminderRecurrence.ONCE, new GregorianCalendar(2026, 8, 27, 6, 0), "Meskel bonfire"));
        long late = helper.addReminder(new Reminder(2, ReminderRecurrence.ONCE, new GregorianCalendar(2027, 0, 7, 6, 0), "Gena lunch"));
        // Midnight of 16 December 2026 falls between the two reminders, so it splits them.
        long from = new GregorianCalendar(2026, 11, 16).getTimeInMillis();
        // With a start time only the later reminder remains; without one, both come back, earliest
        // first.
        assertEquals(Arrays.asList(late), ids(helper.getAllReminders(from)));
        assertEquals(Arrays.asList(early, late), ids(helper.getAllReminders()));
        // A start of 0 lets the keyword search reach the September reminder, while the December
        // start excludes it.
        assertEquals(Arrays.asList(early), ids(helper.getReminderByKeyword("bonfire", 0)));
        assertEquals(0, helper.getReminderByKeyword("bonfire", from).size());
        helper.removeReminder(early);
        assertEquals(Arrays.asList(late), ids(helper.getAllReminders()));
    }

    /**
     * Maps reminders to their IDs so they can be compared with the values addReminder returned.
     */
    private static List<Long> ids(List<Reminder> reminders) {
        List<Long> ids = new ArrayList<Long>();
        for (Reminder reminder : reminders) {
            ids.add(reminder.getReminderID());
        }
        return ids;
    }
}
