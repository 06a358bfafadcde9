/*
 * Binds each Reminder to a newly inflated reminder cell that shows a shortened message and the
 * date converted to the Ethiopic calendar with a 12-hour time. The constructor's list is also
 * handed to the ArrayAdapter, so replaceWith refills that shared list in place and the view
 * redraws from it. Tapping a cell's remove icon deletes the reminder from the database, cancels
 * its alarm broadcast, and removes it from the list, in that order.
 */
package com.evnetro.ethiopian.calendar.view.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.model.Reminder;
import com.evnetro.ethiopian.calendar.model.dateconverter.EthiopicConverter;
import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicDate;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.utility.CalendarFont;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ReminderListAdapter extends ArrayAdapter<Reminder> {
	private Typeface typeFaceCommon;
	private static final String CONTINUATION_SUFFIX = "...";
	/**
	 * Messages longer than this are cut to 13 characters plus the suffix, so a 20-character
	 * message shows as 16 characters; a message of 13 or fewer, or null, is shown unchanged.
	 */
	private static final int MESSAGE_DISPLAY_LENGTH = 13;
	/**
	 * This is the same list the ArrayAdapter was given, which lets replaceWith change the
	 * displayed data without building a new adapter.
	 */
	private List<Reminder> reminders;
	private Typeface typeFaceAmh;

	public ReminderListAdapter(Context context, List<Reminder> reminders) {
		super(context, R.layout.reminder_cell, R.id.txtReminderName, reminders);
		this.reminders = reminders;
		this.typeFaceCommon = Typeface.createFromAsset(context.getAssets(), "fonts/freehand_575_bt_alt.ttf");
		this.typeFaceAmh = Typeface.createFromAsset(context.getAssets(), "fonts/wookianos.ttf");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call, so the font and click listener setup below runs
		// for each row shown.
		final View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.reminder_cell, null);
		TextView txtReminderName = (TextView) v.findViewById(R.id.txtReminderName);
		txtReminderName.setTypeface(typeFaceCommon);
		TextView txtReminderDate = (TextView) v.findViewById(R.id.txtReminderDate);
		txtReminderDate.setTypeface(typeFaceAmh, Typeface.ITALIC);
		View delIcon = v.findViewById(R.id.imgReminderRemove);
		delIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position is captured when the cell is built, and the item is read again when
				// the click happens.
				Reminder reminder = getItem(position);
				EthiopianCalendarDBOpenHelper.getInstance(getContext()).removeReminder(reminder.getReminderID());
				removeFromNotificationList(reminder.getReminderID());
				remove(reminder);
				notifyDataSetChanged();
			}
		});
		
		Reminder reminder = getItem(position);

		String reminderMessage = reminder.getReminderMessage();
		displayDate(reminder, txtReminderDate);

		if (reminderMessage != null && reminderMessage.length() > MESSAGE_DISPLAY_LENGTH) {
			reminderMessage = reminderMessage.substring(0, MESSAGE_DISPLAY_LENGTH) + CONTINUATION_SUFFIX;
		}

		txtReminderName.setText(reminderMessage);

		return v;
	}
	
	private void displayDate(Reminder reminder, TextView txtDate) {
		GregorianCalendar date = reminder.getGregorianDate();
		// Calendar.MONTH is zero-based, so it is shifted to 1-based for the converter. The
		// converter's month is then shifted back by one before it goes into EthiopicDate.
		int[] ethiopicDateData = new EthiopicConverter().gregorianToEthiopic(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH));
		EthiopicDate ethiopicDate = new EthiopicDate(ethiopicDateData[2],ethiopicDateData[1] - 1,ethiopicDateData[0]);
		txtDate.setTypeface(CalendarFont.getAmharicFont(getContext()));
		txtDate.setText(getFormattedDate(ethiopicDate, date));
	}
	
	private String getFormattedDate(EthiopicDate ethiopicDate, GregorianCalendar gregorianDate) {
		String monthName;
		// A month equal to the holiday marker shows the amh_on string. Any other month is used as
		// a position in the EthiopicMonthNamesEnglish values.
		if (ethiopicDate.getMonth() == Holiday.IRRELEVANT_FIELD_MARKER) {
			monthName = getContext().getResources().getString(R.string.amh_on);
		} else {
			monthName = EthiopicMonthNamesEnglish.values()[ethiopicDate.getMonth()].getName();
		}
		int date = ethiopicDate.getDayOfMonth();
		// Calendar.HOUR is the 12-hour field (0–11) and is paired with the AM/PM marker; its 0, noon
		// or midnight, shows as 12.
		int hour = gregorianDate.get(Calendar.HOUR);
		// The day is printed with %s, so it gets no padding. Example: day 7 at 14:05 has HOUR 2,
		// which gives "7 02:05 PM" after the month name.
		return String.format("%s %s %02d:%02d %s", monthName, date, hour != 0 ? hour : 12,
				gregorianDate.get(Calendar.MINUTE), gregorianDate.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
	}

	/**
	 * AlarmManager.cancel only removes an alarm whose PendingIntent matches this one: a broadcast
	 * to HolidayReminderReceiver with the reminder ID cast to int as the request code.
	 */
	private void removeFromNotificationList(long reminderID) {
		AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getContext().getApplicationContext(), HolidayReminderReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(getContext(), (int) reminderID, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pIntent);
	}

	public void replaceWith(List<Reminder> results) {
		reminders.clear();
		reminders.addAll(results);
		notifyDataSetChanged();
	}
}
