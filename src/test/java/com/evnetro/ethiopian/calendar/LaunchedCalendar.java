package com.evnetro.ethiopian.calendar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.model.dateconverter.EthiopicConverter;
import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Launches CalendarViewActivity as Android would and waits until its month images are in. Note that
 * Robolectric's showDialog prepares a managed dialog only when it first creates it, so a test opens
 * ReminderAddDialog for one date only.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedCalendar {

    protected static final LocalDate TODAY = LocalDate.now(ZoneId.of("Africa/Addis_Ababa"));
    /** Today in the Ethiopian calendar: {year, month 1 to 13, day}. */
    protected final int[] today = new EthiopicConverter().gregorianToEthiopic(TODAY.getYear(), TODAY.getMonthValue(),
            TODAY.getDayOfMonth());

    protected ActivityController<CalendarViewActivity> controller;
    protected CalendarViewActivity activity;

    @Before
    public void launch() {
        // The database helper is a singleton that would keep the application of an earlier test.
        ReflectionHelpers.setStaticField(EthiopianCalendarDBOpenHelper.class, "dbHelper", null);
        // Each activity's clock task runs on its own thread, not queued behind an earlier test's.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        controller = Robolectric.buildActivity(CalendarViewActivity.class).setup();
        activity = controller.get();
        await(() -> ((ImageView) activity.findViewById(R.id.img_month_name)).getDrawable() != null);
    }

    @After
    public void end() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected String text(int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String yearShown() {
        return text(R.id.txtYearDigit1) + text(R.id.txtYearDigit2) + text(R.id.txtYearDigit3)
                + text(R.id.txtYearDigit4);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The rows that a list shows, built by its adapter. */
    protected static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    protected static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** The cells of the grid on the pager's current page, row by row. */
    protected List<TextView> shownGrid() {
        View page = null;
        // The pager lays its pages out side by side, one width each.
        for (int i = 0; i < activity.getPager().getChildCount(); i++) {
            View child = activity.getPager().getChildAt(i);
            if (child.getLeft() == activity.getPager().getCurrentItem() * activity.getPager().getWidth()) {
                page = child;
            }
        }
        TableLayout table = (TableLayout) page.findViewById(R.id.tblCal);
        List<TextView> cells = new ArrayList<TextView>();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add((TextView) row.getChildAt(c));
            }
        }
        return cells;
    }

    protected TextView cell(int day) {
        for (TextView cell : shownGrid()) {
            if (cell.getText().toString().equals(String.valueOf(day))) {
                return cell;
            }
        }
        throw new AssertionError("no cell for day " + day);
    }
}
