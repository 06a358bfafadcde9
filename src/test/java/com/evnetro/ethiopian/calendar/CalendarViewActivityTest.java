/*
 * Drives the launched calendar screen through Robolectric and checks what it shows for today's
 * Ethiopian date, which the base class computes from the Addis Ababa clock. The private helpers
 * read the holiday list, month image, cup drawable and day grid from the live activity, and
 * toNextMeskerem pages forward with the next-month button. The tests rely on the pager starting at
 * item 51 for today's month and moving one item per month. They idle the main looper after focus
 * changes and clicks so that posted work runs before they assert.
 */
package com.evnetro.ethiopian.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.controller.ImageLibrary;
import com.evnetro.ethiopian.calendar.model.BaseCalendar;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;
import com.evnetro.ethiopian.calendar.view.MonthListDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CalendarViewActivityTest extends LaunchedCalendar {

    /**
     * The doubled single quote prints one literal apostrophe before the two-digit year, and the
     * default locale must give the same month abbreviation the screen shows, since results are
     * compared as text.
     */
    private static final DateTimeFormatter GREGORIAN = DateTimeFormatter.ofPattern("MMM dd ''yy", Locale.getDefault());

    private List<String> holidaysShown() {
        // Rows are built through the adapter, so this reflects the adapter's content rather than
        // what has been laid out on screen.
        return texts((ListView) activity.findViewById(R.id.lstHolidays), R.id.txtHolidayName);
    }

    private String amharic(int nameId) {
        // Expected names come from the app's string resources, so assertions follow the app's own
        // text instead of hard-coding it.
        return activity.getString(nameId);
    }

    private void assertMonthImage(int zeroBasedMonth) {
        ImageView image = (ImageView) activity.findViewById(R.id.img_month_name);
        // assertSame compares object identity, so the image library must hand out the same Bitmap
        // each time; an equal copy would fail.
        assertSame(ImageLibrary.getInstance(activity).getImageForMonth(zeroBasedMonth),
                ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    private int cupShown() {
        // getCreatedFromResId gives the resource id the drawable was made from, which lets the
        // tests compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgCurrentDateBackground)).getDrawable()).getCreatedFromResId();
    }

    /** Pages forward, one month at a time, to next year's Meskerem. */
    private void toNextMeskerem() {
        // From month m it takes 14 - m clicks: from month 4, nine clicks reach Pagume (13) and a
        // tenth reaches Meskerem.
        for (int i = 0; i < 14 - today[1]; i++) {
            click(R.id.txtNextMonth);
        }
    }

    /** A day of today's month other than today. */
    private int otherDay() {
        // Days 1 and 2 exist in every month, Pagume included.
        return today[2] == 1 ? 2 : 1;
    }

    @Test
    public void opensOnTodaysEthiopianMonth() {
        // Item 51 is the page for today's month.
        assertEquals(51, activity.getPager().getCurrentItem());
        // today[1] runs from 1 to 13, while month images are indexed from 0.
        assertMonthImage(today[1] - 1);
        assertEquals(String.valueOf(today[0]), yearShown());
        assertEquals(String.valueOf(today[2]), text(R.id.txtCurrentDate));
        // A month that holds today shows the full cup; movesBetweenMonths checks the empty one for
        // other months.
        assertEquals(R.drawable.cup_with_saucer, cupShown());
        // Every day has a monthly holiday, so today lists at least one, all on today's day.
        List<View> holidays = rows((ListView) activity.findViewById(R.id.lstHolidays));
        assertFalse(holidays.isEmpty());
        for (View holiday : holidays) {
            assertEquals(today[2], ((Holiday) holiday.getTag()).getDate());
        }
        // At launch today is the chosen day, so the converted Gregorian text is today's.
        assertEquals(TODAY.format(GREGORIAN), text(R.id.txtConvertedGreg));
        assertEquals(View.VISIBLE, ((SlidingDrawer) activity.findViewById(R.id.optionsDrawer)).getHandle().getVisibility());
    }

    @Test
    public void readsAMonth() {
        List<TextView> grid = shownGrid();
        // Columns run from Sunday; today's cell stands under today's weekday, after the leading blanks.
        TextView todayCell = cell(today[2]);
        int firstDay = grid.indexOf(cell(1));
        // getValue runs from Monday 1 to Sunday 7, so % 7 puts Sunday in column 0: a Wednesday
        // gives 3.
        assertEquals(TODAY.getDayOfWeek().getValue() % 7, grid.indexOf(todayCell) % 7);
        for (int i = 0; i < firstDay; i++) {
            assertEquals("", grid.get(i).getText().toString());
        }
        assertEquals(activity.getResources().getColor(R.color.current_date), todayCell.getCurrentTextColor());

        // Next year's Meskerem has Enkutatash on day 1 and Meskel on day 17.
        toNextMeskerem();
        grid = shownGrid();
        for (int day = 1; day <= 30; day++) {
            // Column 0 is Sunday and column 6 is Saturday.
            boolean weekend = grid.indexOf(cell(day)) % 7 == 0 || grid.indexOf(cell(day)) % 7 == 6;
            boolean holiday = day == 1 || day == 17;
            // A holiday on a weekend is white, a holiday on a weekday holiday_date, any other
            // weekend day weekend_date, and the rest date; so Meskel on a Saturday is white.
            int color = holiday ? (weekend ? R.color.white : R.color.holiday_date) : weekend ? R.color.weekend_date : R.color.date;
            assertEquals("day " + day, activity.getResources().getColor(color), cell(day).getCurrentTextColor());
        }

        // Focusing a cell chooses that day, and idling lets the focus handler refill the holiday
        // list.
        cell(17).requestFocus();
        idle();
        List<String> holidays = holidaysShown();
        // The yearly holiday is listed before the monthly one.
        assertEquals(Arrays.asList(amharic(R.string.amh_meskel), amharic(R.string.amh_estifanos)), holidays);
        // The blank cell after day 30 takes no focus: day 17 stays chosen.
        grid.get(grid.indexOf(cell(30)) + 1).requestFocus();
        idle();
        assertEquals(holidays, holidaysShown());
    }

    @Test
    public void focusingADayShowsItsHolidayAndGregorianDate() {
        cell(otherDay()).requestFocus();
        idle();
        // Both days are in the same month, so the Gregorian date moves by their difference: with
        // today on day 10 and the other day 1, it is 9 days back.
        assertEquals(TODAY.plusDays(otherDay() - today[2]).format(GREGORIAN), text(R.id.txtConvertedGreg));
        // The monthly holiday of the day comes last, after any yearly one.
        List<String> holidays = holidaysShown();
        // Lideta falls on day 1 and Aba Guba on day 2 of every month.
        assertEquals(otherDay() == 1 ? amharic(R.string.amh_lideta) : amharic(R.string.amh_aba_guba), holidays.get(holidays.size() - 1));
    }

    @Test
    public void movesBetweenMonths() {
        // To next year's Meskerem, one page at a time: its first day lists Enkutatash and Lideta.
        toNextMeskerem();
        // One page per click, so after 14 - m clicks the pager stands at 51 + 14 - m.
        assertEquals(51 + 14 - today[1], activity.getPager().getCurrentItem());
        assertMonthImage(0);
        assertEquals(String.valueOf(today[0] + 1), yearShown());
        // A month that does not hold today shows no current-date number.
        assertEquals("", text(R.id.txtCurrentDate));
        assertEquals(R.drawable.cup_with_saucer_empty, cupShown());
        // In a month without today the first day is chosen.
        assertEquals(Arrays.asList(amharic(R.string.amh_enkutatash), amharic(R.string.amh_lideta)), holidaysShown());

        click(R.id.imgTodayLink);
        assertEquals(51, activity.getPager().getCurrentItem());
        assertEquals(String.valueOf(today[2]), text(R.id.txtCurrentDate));

        click(R.id.txtPreviousMonth);
        // The activity works out the month one page back itself, so the test need not handle the
        // year boundary.
        BaseCalendar shown = activity.getDateIncrementedByMonths(-1);
        assertEquals(50, activity.getPager().getCurrentItem());
        assertMonthImage(shown.getMonth());
        assertEquals(String.valueOf(shown.getYear()), yearShown());

        // A swipe to the left shows the next month.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Dragging left by 70% of the pager's width turns from page 50 to 51; the idles before and
        // after let the pager settle.
        activity.getPager().beginFakeDrag();
        activity.getPager().fakeDragBy(-activity.getPager().getWidth() * 0.7f);
        activity.getPager().endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(51, activity.getPager().getCurrentItem());

        // Both the date text and its cup background lead back to today: each round pages forward
        // one month, then taps the view.
        for (int id : new int[] { R.id.txtCurrentDate, R.id.imgCurrentDateBackground }) {
            click(R.id.txtNextMonth);
            click(id);
            assertEquals(51, activity.getPager().getCurrentItem());
        }

        // Made anew, as on a rotation, the screen keeps the month it shows.
        click(R.id.txtNextMonth);
        // recreate returns a new activity, so the field must be reassigned for later lookups and
        // for the teardown in the base class.
        activity = controller.recreate().get();
        idle();
        assertEquals(52, activity.getPager().getCurrentItem());
        assertMonthImage(activity.getDateIncrementedByMonths(1).getMonth());
        assertEquals("", text(R.id.txtCurrentDate));
    }

    @Test
    public void goesToAMonthPickedFromTheMonthList() {
        // A window whose month images are not in yet opens no month list.
        ActivityController<CalendarViewActivity> early = Robolectric.buildActivity(CalendarViewActivity.class).create().start().resume();
        // This activity skips the base class's wait, so the click comes before its month images
        // are in.
        early.get().findViewById(R.id.img_month_name).performClick();
        // No dialog has been shown yet in this test, so a null latest dialog means the click
        // opened none.
        assertNull(latestDialog());
        early.pause().stop().destroy();

        // pick is a zero-based month that always differs from today's, so choosing it always moves
        // the pager: index 8 unless today is month 9, whose index is 8.
        int pick = today[1] == 9 ? 3 : 8;
        click(R.id.img_month_name);
        MonthListDialog dialog = (MonthListDialog) latestDialog();
        ListView months = (ListView) dialog.findViewById(R.id.listOfMonths);
        List<View> rows = rows(months);
        assertEquals(13, rows.size());
        for (int i = 0; i < 13; i++) {
            // Only the row for today's month has the full cup.
            int cup = i == today[1] - 1 ? R.drawable.full_cup : R.drawable.empty_cup;
            ImageView image = (ImageView) rows.get(i).findViewById(R.id.img_month_selected);
            assertEquals(cup, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(EthiopicMonthNamesEnglish.values()[i].getName(), text(rows.get(i), R.id.txtMName));
        }
        rows.get(pick).findViewById(R.id.txtMName).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Pages differ by months: with today in month 4 (index 3) and pick 8, the pager goes to
        // 56.
        assertEquals(51 + pick - (today[1] - 1), activity.getPager().getCurrentItem());
        assertMonthImage(pick);

        // The options menu and the layoutMenuGoToMonth view open the same month list.
        shadowOf(activity).clickMenuItem(R.id.mnuGoToMonth);
        idle();
        Dialog fromMenu = latestDialog();
        assertTrue(fromMenu instanceof MonthListDialog && fromMenu.isShowing());
        fromMenu.findViewById(R.id.btnCancelMonthList).performClick();
        idle();
        assertFalse(fromMenu.isShowing());

        click(R.id.layoutMenuGoToMonth);
        assertTrue(latestDialog() instanceof MonthListDialog && latestDialog().isShowing());
    }

    @Test
    public void optionsDrawerOpensClosesAndKeepsTheClock() throws InterruptedException {
        SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.optionsDrawer);
        ImageView handle = (ImageView) drawer.getHandle();
        handle.performClick();
        // Idling for a second lets the drawer animation finish before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isOpened());
        // The handle icon switches to pan_close when the drawer is open and back to pan when it
        // closes.
        assertEquals(R.drawable.pan_close, shadowOf(handle.getDrawable()).getCreatedFromResId());
        handle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isOpened());
        assertEquals(R.drawable.pan, shadowOf(handle.getDrawable()).getCreatedFromResId());

        // The clock fills its text from a background task, so the test waits for it.
        await(() -> !text(R.id.txtTime).isEmpty());
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Africa/Addis_Ababa"));
        String time = text(R.id.txtTime);
        assertTrue(time, time.startsWith(activity.getString(R.string.amh_time)));
        // The earlier minute is also accepted, in case the minute turns between the clock's tick
        // and this check.
        assertTrue(time, time.endsWith(now.format(DateTimeFormatter.ofPattern("hh:mma", Locale.US)))
                || time.endsWith(now.minusMinutes(1).format(DateTimeFormatter.ofPattern("hh:mma", Locale.US))));

        click(R.id.imgFacebook);
        // getNextStartedActivity takes the intent off the queue, so the next call sees the next
        // link's intent.
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().contains("facebook.com"));
        click(R.id.imgTwitter);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("twitter.com"));

        // The clock task and its handler are private, so reflection reaches them.
        Object clock = ReflectionHelpers.getField(drawer, "timeTask");
        // The activity ends with the clock's next tick queued, AsyncTask's progress message 2, which is then dropped.
        // Not await(): its idling would deliver the tick.
        Handler ticks = ReflectionHelpers.getField(clock, "mHandler");
        // The test polls for up to 1200 × 10 ms, 12 seconds, on a real thread without idling the
        // main looper, so the queued tick stays undelivered.
        for (int i = 0; i < 1200 && !ticks.hasMessages(2); i++) {
            Thread.sleep(10);
        }
        assertTrue(ticks.hasMessages(2));
        controller.pause().stop().destroy();
        idle();
        // Destroying the activity sets the task's terminate flag.
        assertTrue((Boolean) ReflectionHelpers.getField(clock, "terminateFlagSet"));
    }
}
