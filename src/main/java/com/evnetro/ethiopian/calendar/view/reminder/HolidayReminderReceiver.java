/*
 * Handles a reminder alarm broadcast by reading its message extra and showing a custom toast with
 * a fixed wake-up text plus a short preview of the message. It also posts a notification with the
 * full message. Tapping the notification opens CalendarViewActivity in a new task and clears the
 * notification. The notification id and the pending intent request code are both the constant 0,
 * so a newer reminder replaces the notification of an older one.
 */
package com.evnetro.ethiopian.calendar.view.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;

/**
 * 
 * Broadcast receiver for the reminder alarms set up in ReminderAddDialog.
 * 
 * Once the alarm is received, it shows a toast with the reminder message and
 * posts a notification whose pending intent opens the calendar activity.
 * 
 */
public class HolidayReminderReceiver extends BroadcastReceiver {

	/**
	 * Toast preview length; longer messages are cut to this many characters and followed by
	 * SUFFIX_DOTS.
	 */
	private static final int MAX_CHARS = 10;
	private static final int HOLIDAY_REMINDER = 0;
	final int icon = R.drawable.ic_launcher;
	final String notificationTitle = "Jember Calendar Reminder!";
	private static final String SUFFIX_DOTS = "..";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Key matches the extra that ReminderAddDialog puts on the alarm intent.
		String message = intent.getExtras().getString("message");
		showToast(context, message);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, System.currentTimeMillis());
		// DEFAULT_ALL turns on the default sound, vibration and lights.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context, which
		// is not an activity.
		Intent activityIntent = new Intent(context, CalendarViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(context, HOLIDAY_REMINDER, activityIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(context.getApplicationContext(), notificationTitle, message, pIntent);

		notificationManager.notify(HOLIDAY_REMINDER, notification);
	}

	private void showToast(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.txtToastMessage);
		text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wookianos.ttf"));
		String suffix = "";
		// Messages of up to 10 characters are shown whole; "Birthday party" (14) becomes "Birthday
		// p" followed by "..".
		if (message.length() > MAX_CHARS) {
			suffix = SUFFIX_DOTS;
			message = message.substring(0, MAX_CHARS);
			System.out.println(message);
		}
		// The resource is parsed as HTML and flattened to plain text, then two spaces, the preview
		// and the suffix are appended.
		text.setText(new StringBuilder(Html.fromHtml(
				context.getResources().getString(R.string.amh_reminder_wake_message)).toString()).append("  ")
				.append(message).append(suffix).toString());
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

}
