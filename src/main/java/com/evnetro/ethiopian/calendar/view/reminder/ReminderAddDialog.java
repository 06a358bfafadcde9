/*
 * Collects a message and a time for a reminder on an Ethiopian date, then on save stores the
 * reminder and schedules an alarm. The date, holiday name and holiday id come from a bundle passed
 * to setBundle, which must happen before the dialog starts. onStart fills the message field with
 * the holiday name and shows the date and time. The time button opens a 12-hour TimePickerDialog
 * that reports back through onTimeSet. Save converts the date and time to a Gregorian calendar,
 * inserts a reminder row, shows a confirmation toast and sets a wake-up alarm for
 * HolidayReminderReceiver keyed by the new row id. The database and alarm calls go through
 * getOwnerActivity, so the dialog needs an owner activity.
 */
package com.evnetro.ethiopian.calendar.view.reminder;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.model.Reminder;
import com.evnetro.ethiopian.calendar.model.dateconverter.EthiopicConverter;
import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;
import com.evnetro.ethiopian.calendar.model.gregorian.CustomGregorianCalendar;
import com.evnetro.ethiopian.calendar.model.reminder.ReminderRecurrence;

import java.util.GregorianCalendar;

/**
 * 
 * Reminder Dialog window that is shown to users to add information about
 * reminders.
 * 
 * Reminder alarms are setup so that when a reminder goes off, the user gets a
 * toast and a notification.
 * 
 */
public class ReminderAddDialog extends Dialog implements TimePickerDialog.OnTimeSetListener {

	/**
	 * Noon, the hour at which the 12-hour display switches from AM to PM.
	 */
	private static final int MID_DAY = 12;
	private static final String LOG_TAG = ReminderAddDialog.class.getName();
	/**
	 * Hour in 24-hour form and minute of the reminder; they start at 06:00 and only onTimeSet
	 * changes them.
	 */
	protected int mHour = 6, mMinute = 0;

	public static final String DATE_KEY = "date";
	public static final String MONTH_KEY = "month";
	public static final String YEAR_KEY = "year";

	/**
	 * Key of the int array that getSelectedDate reads, laid out as described in
	 * displayDateAndTime.
	 */
	public static final String SELECTED_DATE_KEY = "selected_date";
	public static final String HOLIDAY_NAME_KEY = "holiday_name";
	public static final String HOLIDAY_ID_KEY = "holiday_id";

	/**
	 * Static, so all instances read the bundle most recently passed to setBundle.
	 */
	private static Bundle attributeBundle;

	public ReminderAddDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		setTitle(context.getText(R.string.reminder_dialog_title));
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.dismiss();
	}

	private String getHolidayName() {
		String name = null;
		// Stays null when there is no bundle or no name; onStart passes it to setText, which then
		// shows an empty field.
		if (attributeBundle != null && attributeBundle.containsKey(HOLIDAY_NAME_KEY)) {
			name = attributeBundle.getString(HOLIDAY_NAME_KEY);
		}
		return name;
	}

	private int[] getSelectedDate() {
		int[] date = null;
		if (attributeBundle != null && attributeBundle.containsKey(SELECTED_DATE_KEY)) {
			Log.i(LOG_TAG, "Selected Date Found for Reminder! " + attributeBundle.getIntArray(SELECTED_DATE_KEY));
			date = attributeBundle.getIntArray(SELECTED_DATE_KEY);
		} else {
			Log.e(LOG_TAG, "No Selected Date Found for Reminder!");
		}
		return date;
	}

	private int getHolidayID() {
		// Stays -1 only when no bundle was set; a bundle without the key makes getInt return 0.
		int id = -1;
		if (attributeBundle != null) {
			id = attributeBundle.getInt(HOLIDAY_ID_KEY);
		}
		return id;
	}

	@Override
	protected void onStart() {

		String holidayName = getHolidayName();
		TextView txtHolidayName = (TextView) findViewById(R.id.txtReminderMessage);
		// The message field starts with the holiday name and stays editable, and Save reads
		// whatever it holds at that moment.
		txtHolidayName.setText(holidayName);

		displayDateAndTime();
	}

	private void displayDateAndTime() {
		TextView btnTime = (TextView) findViewById(R.id.btnReminderTime);
		// For example, mHour 15 and mMinute 5 show "03:05 PM". Hour 0 shows "12:00 AM".
		btnTime.setText(String.format("%02d:%02d %s", getFormattedHour(mHour), mMinute, isAMOrPM(mHour)));

		// selected date is {day, month index, year}
		int[] selectedDate = getSelectedDate();
		if (selectedDate != null) {
			// The month index is 0-based, so it indexes values() directly.
			System.out.println(" Selected Month = " + EthiopicMonthNamesEnglish.values()[selectedDate[1]].toString());
			System.out.println(" Selected Day = " + selectedDate[0]);
			((TextView) findViewById(R.id.txtCurrentReminder)).setText(String.valueOf(selectedDate[0]));
			TextView txtMonthName = (TextView) findViewById(R.id.txtReminderMonth);
			txtMonthName.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/wookianos.ttf"));
			txtMonthName.setText(EthiopicMonthNamesEnglish.values()[selectedDate[1]].toString());
		}
	}

	private int getFormattedHour(int hour) {
		// 13..23 become 1..11. 12 stays 12, and 0 becomes 12.
		return hour > MID_DAY ? hour % MID_DAY : hour != 0 ? hour : MID_DAY;
	}

	private String isAMOrPM(int hour) {
		// Hours 12 to 23 are PM and 0 to 11 are AM, so 12 shows as 12:xx PM and 0 as 12:xx AM.
		return hour >= MID_DAY ? "PM" : "AM";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reminder_add_dialog);
		Typeface fontCommon = Typeface.createFromAsset(getContext().getAssets(), "fonts/freehand_575_bt_alt.ttf");
		((EditText) findViewById(R.id.txtReminderMessage)).setTypeface(fontCommon);
		((TextView) findViewById(R.id.btnReminderTime)).setTypeface(fontCommon, Typeface.BOLD);
		((TextView) findViewById(R.id.txtReminderMonth)).setTypeface(fontCommon);

		View view = findViewById(R.id.btnCancel);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReminderAddDialog.this.dismiss();
			}
		});

		TextView btnSetTime = (TextView) findViewById(R.id.btnReminderTime);
		btnSetTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker starts at the current mHour and mMinute in 12-hour view and reports
				// back to this dialog's onTimeSet.
				TimePickerDialog timePicker = new TimePickerDialog(getContext(), ReminderAddDialog.this, mHour, mMinute,
						false);
				timePicker.show();
			}
		});

		View btnSave = findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomGregorianCalendar selectedGregorianDateTime = getSelectedGregorianDate();
				String message = ((TextView) findViewById(R.id.txtReminderMessage)).getText().toString();
				// Every reminder saved from this dialog recurs once.
				ReminderRecurrence recurrence = ReminderRecurrence.ONCE;
				// The reminder is stored and scheduled before the dialog is dismissed.
				setupReminder(selectedGregorianDateTime, message, recurrence);
				ReminderAddDialog.this.dismiss();
			}
		});
	}

	private CustomGregorianCalendar getSelectedGregorianDate() {
		int selectedEthiopianDate[] = this.getSelectedDate();
		Log.v(LOG_TAG, " Converting Reminder Date to Gregorian " + selectedEthiopianDate[2] + " - "
				+ selectedEthiopianDate[1] + " - " + selectedEthiopianDate[0]);
		EthiopicConverter ethiopicConverter = new EthiopicConverter();

		// Arguments go as year, month, day, with the 0-based month index raised to 1-based, so
		// {10, 0, 2005} becomes ethiopicToGregorian(2005, 1, 10).
		int[] gregorianConvertedDate = ethiopicConverter.ethiopicToGregorian(selectedEthiopianDate[2],
				selectedEthiopianDate[1] + 1, selectedEthiopianDate[0]);

		// The result is read with index 2 first and index 0 last, and its month is lowered by one
		// to GregorianCalendar's 0-based months.
		CustomGregorianCalendar convertedDate = new CustomGregorianCalendar(gregorianConvertedDate[2],
				gregorianConvertedDate[1] - 1, gregorianConvertedDate[0]);
		convertedDate.set(GregorianCalendar.MINUTE, mMinute);
		// HOUR_OF_DAY takes the 24-hour mHour, so 15 means 3 PM.
		convertedDate.set(GregorianCalendar.HOUR_OF_DAY, mHour);

		return convertedDate;
	}

	private void setupAlarmManager(String message, CustomGregorianCalendar dateTime, int alarmCode) {
		Log.v(LOG_TAG, "Adding Reminder Alarm For Date: " + dateTime.getDayOfMonth() + " / " + dateTime.getMonth()
				+ " / " + dateTime.getYear() + "  : " + dateTime.get(GregorianCalendar.HOUR) + ": "
				+ dateTime.get(GregorianCalendar.MINUTE));
		// An explicit intent, so the broadcast goes only to HolidayReminderReceiver.
		Intent intent = new Intent(this.getOwnerActivity().getApplicationContext(),
				HolidayReminderReceiver.class);
		intent.putExtra("message", message);
		// The database row id is the request code. Intents that differ only in extras share one
		// PendingIntent, so distinct codes keep each reminder's alarm separate, and cancelling
		// any earlier one with the same code keeps this message.
		PendingIntent pIntent = PendingIntent.getBroadcast(this.getOwnerActivity(), alarmCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager manager = (AlarmManager) this.getOwnerActivity().getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device; a time already past makes the
		// alarm fire at once.
		manager.set(AlarmManager.RTC_WAKEUP, dateTime.getTimeInMillis(), pIntent);
	}

	private long addReminderToDB(GregorianCalendar dateTime, String message, ReminderRecurrence recurrence) {

		// Returns the new row's id from the helper's addReminder; the reminder stores the holiday
		// id, which is -1 or 0 when the bundle gives none.
		return EthiopianCalendarDBOpenHelper.getInstance(this.getOwnerActivity().getApplicationContext()).addReminder(
				new Reminder(this.getHolidayID(), recurrence, dateTime, message));
	}

	protected void setupReminder(CustomGregorianCalendar dateTime, String message, ReminderRecurrence recurrence) {
		// The row id is narrowed to int to serve as the alarm's request code, so the insert has to
		// happen before the alarm is set.
		int entryID = (int) addReminderToDB(dateTime, message, recurrence);

		showToast();
		setupAlarmManager(message, dateTime, entryID);
	}

	private void showToast() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.txtToastMessage);
		text.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/wookianos.ttf"));
		// The string resource is parsed as HTML and flattened to plain text for the toast.
		text.setText(Html
				.fromHtml(getContext().getResources().getString(R.string.reminder_saved_message_amh)).toString());
		Toast toast = new Toast(this.getContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		mHour = hourOfDay;
		mMinute = minute;
		// Refreshes the time label so the new choice shows at once.
		displayDateAndTime();
	}

	public void setBundle(Bundle args) {
		attributeBundle = args;

	}

}
