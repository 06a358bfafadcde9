/*
 * Exercises reminders and the holiday list on the launched calendar. A long press on a day, or a
 * tap on a holiday, opens ReminderAddDialog. Saving stores a Reminder through the database
 * singleton, which the base class resets before each test, and schedules an alarm whose
 * PendingIntent reaches HolidayReminderReceiver. The list dialogs show, search and remove what is
 * stored. Helpers read dialog text from each dialog's decor view and idle the main looper after
 * clicks, so dialogs open and close before assertions.
 */
package com.evnetro.ethiopian.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnetro.ethiopian.calendar.model.Reminder;
import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;
import com.evnetro.ethiopian.calendar.view.holiday.HolidayListDialog;
import com.evnetro.ethiopian.calendar.view.reminder.HolidayReminderReceiver;
import com.evnetro.ethiopian.calendar.view.reminder.ReminderAddDialog;
import com.evnetro.ethiopian.calendar.view.reminder.ReminderListDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class RemindersTest extends LaunchedCalendar {

    private AlarmManager alarms() {
        // Robolectric's shadow of this service records each alarm set, which the tests read back.
        return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    private List<Reminder> stored() {
        // Reads the database directly, so the checks do not depend on any dialog's adapter.
        return EthiopianCalendarDBOpenHelper.getInstance(activity).getAllReminders();
    }

    /** Long-presses a day cell and picks "add reminder" in the menu that opens. */
    private ReminderAddDialog openReminderFor(int day) {
        // A long press opens a menu dialog; idling lets it show before latestDialog reads it.
        cell(day).performLongClick();
        idle();
        Dialog menu = latestDialog();
        // Checks that the menu holds the add-reminder entry before tapping it.
        assertEquals(activity.getString(R.string.add_reminder_menu_amh), text(menu.getWindow().getDecorView(), R.id.txtAddReminderForDate));
        menu.findViewById(R.id.txtAddReminderForDate).performClick();
        idle();
        assertFalse(menu.isShowing());
        // Tapping the entry closes the menu and opens the reminder dialog, which is now the latest
        // one.
        return (ReminderAddDialog) latestDialog();
    }

    private void save(Dialog dialog, String message) {
        ((EditText) dialog.findViewById(R.id.txtReminderMessage)).setText(message);
        // Saving closes the dialog and stores the message.
        dialog.findViewById(R.id.btnSave).performClick();
        idle();
    }

    private static String shown(Dialog dialog, int id) {
        // Reads a view's text from under the dialog's decor view.
        return text(dialog.getWindow().getDecorView(), id);
    }

    @Test
    public void longPressOnADayOpensTheReminderDialogOnIt() {
        int day = today[2] == 1 ? 2 : 1;
        ReminderAddDialog dialog = openReminderFor(day);
        assertTrue(dialog.isShowing());
        // The dialog shows the day as a number and the month by its English name; today[1] - 1
        // turns the one-based month into an index.
        assertEquals(String.valueOf(day), shown(dialog, R.id.txtCurrentReminder));
        assertEquals(EthiopicMonthNamesEnglish.values()[today[1] - 1].getName(), shown(dialog, R.id.txtReminderMonth));
        assertEquals("", shown(dialog, R.id.txtReminderMessage));
        // A new reminder starts at 06:00 AM.
        assertEquals("06:00 AM", shown(dialog, R.id.btnReminderTime));
        dialog.findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancelling stores nothing.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void tappingAHolidayUnderTheGridOpensTheReminderDialogOnIt() {
        View row = rows((ListView) activity.findViewById(R.id.lstHolidays)).get(0);
        row.performClick();
        idle();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ReminderAddDialog && dialog.isShowing());
        // The message is the English name of the holiday that the row shows.
        assertEquals(((Holiday) row.getTag()).getNameEng(), shown(dialog, R.id.txtReminderMessage));
        // The dialog opens on today, the day whose holidays the list shows at launch.
        assertEquals(String.valueOf(today[2]), shown(dialog, R.id.txtCurrentReminder));
        assertEquals(EthiopicMonthNamesEnglish.values()[today[1] - 1].getName(), shown(dialog, R.id.txtReminderMonth));
    }

    @Test
    public void browsesAndSearchesAllHolidays() {
        shadowOf(activity).clickMenuItem(R.id.mnuShowAllHolidays);
        idle();
        HolidayListDialog dialog = (HolidayListDialog) latestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lstAllHolidays);
        List<View> rows = rows(list);
        // All holidays fill 43 rows.
        assertEquals(43, rows.size());
        // Sorted by month: Enkutatash on 1 Meskerem first, the monthly ones last, "on" their day.
        assertEquals(activity.getString(R.string.amh_enkutatash), text(rows.get(0), R.id.txtHolidayName));
        assertEquals(EthiopicMonthNamesEnglish.MESKEREM.getName() + " 1", text(rows.get(0), R.id.txtHolidayDat));
        assertEquals(activity.getString(R.string.amh_markos), text(rows.get(42), R.id.txtHolidayName));
        // Monthly holidays are dated with the "on" word and a day number, yearly ones with a month
        // name and a day.
        assertEquals(activity.getString(R.string.amh_on) + " 30", text(rows.get(42), R.id.txtHolidayDat));

        EditText search = (EditText) dialog.findViewById(R.id.txtSearch);
        // The search takes English text, while the rows show Amharic names; two entries match.
        search.setText("Meskel");
        dialog.findViewById(R.id.btnSearch).performClick();
        assertEquals(Arrays.asList(activity.getString(R.string.amh_meskel), activity.getString(R.string.amh_meskel_day)),
                texts(list, R.id.txtHolidayName));
        search.setText("Hanukkah");
        dialog.findViewById(R.id.btnSearch).performClick();
        // A search with no match empties the list.
        assertEquals(0, list.getAdapter().getCount());

        dialog.findViewById(R.id.vwCancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Turned two months on, the screen is made anew with no day chosen.
        click(R.id.txtNextMonth);
        click(R.id.txtNextMonth);
        activity = controller.recreate().get();
        idle();
        click(R.id.layoutMenuHolidays);
        dialog = (HolidayListDialog) latestDialog();
        assertTrue(dialog.isShowing());

        // A holiday row opens the reminder dialog on that holiday.
        rows((ListView) dialog.findViewById(R.id.lstAllHolidays)).get(0).performClick();
        idle();
        Dialog reminder = latestDialog();
        assertTrue(reminder instanceof ReminderAddDialog && reminder.isShowing());
        // The dialog takes the holiday's English name and its own date, 1 Meskerem, not the shown
        // month, which is two months on.
        assertEquals("Enkutatash", shown(reminder, R.id.txtReminderMessage));
        assertEquals("1", shown(reminder, R.id.txtCurrentReminder));
        assertEquals(EthiopicMonthNamesEnglish.MESKEREM.getName(), shown(reminder, R.id.txtReminderMonth));
    }

    @Test
    public void savesAReminderWithItsAlarm() {
        ReminderAddDialog dialog = openReminderFor(today[2]);
        dialog.findViewById(R.id.btnReminderTime).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        // 18:45 shows as 06:45 PM on the 12-hour button.
        picker.updateTime(18, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("06:45 PM", shown(dialog, R.id.btnReminderTime));
        save(dialog, "Buy coffee");

        assertFalse(dialog.isShowing());
        // The toast uses a custom view, so its message is read from txtToastMessage.
        assertEquals(activity.getString(R.string.reminder_saved_message_amh),
                text(ShadowToast.getLatestToast().getView(), R.id.txtToastMessage));
        Reminder reminder = stored().get(0);
        assertEquals("Buy coffee", reminder.getReminderMessage());
        Calendar date = reminder.getGregorianDate();
        // Calendar.MONTH counts from 0, hence TODAY's month minus one.
        assertEquals(Arrays.asList(TODAY.getYear(), TODAY.getMonthValue() - 1, TODAY.getDayOfMonth(), 18, 45),
                Arrays.asList(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)));

        ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm fires at exactly the reminder's stored time, and its intent carries the
        // message as the "message" extra.
        assertEquals(date.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(HolidayReminderReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("Buy coffee", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void theAlarmRemindsWithAToastAndANotification() throws Exception {
        save(openReminderFor(today[2]), "Meskel celebration");
        // Sending the PendingIntent delivers the broadcast; idling runs the receiver.
        shadowOf(alarms()).getNextScheduledAlarm().operation.send();
        idle();

        // The toast keeps the first 10 characters and adds "..", after two spaces; the
        // notification keeps the full text.
        assertEquals(activity.getString(R.string.amh_reminder_wake_message) + "  Meskel cel..",
                text(ShadowToast.getLatestToast().getView(), R.id.txtToastMessage));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Meskel celebration", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the calendar screen.
        assertEquals(CalendarViewActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reviewsSearchesAndRemovesRemindersToCome() {
        click(R.id.layoutMenuReminders);
        ReminderListDialog empty = (ReminderListDialog) latestDialog();
        // Before anything is saved, the reminder list is empty.
        assertEquals(0, ((ListView) empty.findViewById(R.id.lstAllReminders)).getAdapter().getCount());
        empty.findViewById(R.id.vwCancel).performClick();
        idle();
        assertFalse(empty.isShowing());

        // Two reminders on the fifth day of next month; the dialog keeps that date for both.
        click(R.id.txtNextMonth);
        ReminderAddDialog add = openReminderFor(5);
        save(add, "Visit the monastery at Debre Libanos");
        // The second save goes through add, which relies on the reopened dialog being the same
        // object; two alarms confirm both saves.
        openReminderFor(5);
        save(add, "Pay rent");
        assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());

        shadowOf(activity).clickMenuItem(R.id.mnuShowAllReminders);
        idle();
        ReminderListDialog dialog = (ReminderListDialog) latestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lstAllReminders);
        // Long messages are cut to 13 characters plus "...": "Visit the mon...". "Pay rent" is
        // short enough to stay whole.
        assertEquals(Arrays.asList("Visit the mon...", "Pay rent"), texts(list, R.id.txtReminderName));
        // today[1] % 13 is the zero-based index of next month, and Pagume (13) wraps to 0,
        // Meskerem; from month 4 it gives 4, the fifth month.
        String month = EthiopicMonthNamesEnglish.values()[today[1] % 13].getName();
        assertEquals(Arrays.asList(month + " 5 06:00 AM", month + " 5 06:00 AM"), texts(list, R.id.txtReminderDate));

        ((EditText) dialog.findViewById(R.id.txtSearch)).setText("rent");
        dialog.findViewById(R.id.btnSearch).performClick();
        // The search matches on the message.
        assertEquals(Arrays.asList("Pay rent"), texts(list, R.id.txtReminderName));

        // The second stored reminder is "Pay rent"; its id is kept for the alarm check below.
        long payRent = stored().get(1).getReminderID();
        // The filtered list's only row is "Pay rent", so removing it empties the list.
        rows(list).get(0).findViewById(R.id.imgReminderRemove).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, stored().size());
        assertEquals("Visit the monastery at Debre Libanos", stored().get(0).getReminderMessage());
        List<ScheduledAlarm> left = shadowOf(alarms()).getScheduledAlarms();
        assertEquals(1, left.size());
        // The remaining alarm's request code is not the removed reminder's id, so the alarm
        // cancelled was the one for "Pay rent".
        assertFalse(payRent == shadowOf(left.get(0).operation).getRequestCode());
    }
}
