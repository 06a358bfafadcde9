/*
 * Shows reminders from the database in a dialog and lets the user filter them by keyword. Each
 * onStart sets a new ReminderListAdapter holding getAllReminders for the current time. The search
 * button then queries getReminderByKeyword with the typed text and the current time, and swaps the
 * results into that adapter, so search depends on onStart having run first. onStop has the owning
 * CalendarViewActivity drop this dialog by its ID and then dismisses it.
 */
package com.evnetro.ethiopian.calendar.view.reminder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.model.Reminder;
import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.model.gregorian.CustomGregorianCalendar;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;

import java.util.List;

/**
 * Displays all the reminders. It should allow a user to search reminders and
 * delete a past reminder or a reminder the user no longer needs.
 */
public class ReminderListDialog extends Dialog {
	private ListView lstView;
	/**
	 * The first %s is the colour and the second is the hint text.
	 */
	private static final String HINT_HTML = "<font color='%s'>%s</font>";

	public ReminderListDialog(Context context) {
		super(context);
		// Called in the constructor so the no-title feature is requested before onCreate sets the
		// content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Called when the dialog is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_list_dialog);
		lstView = (ListView) findViewById(R.id.lstAllReminders);
		View view = findViewById(R.id.vwCancel);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		View searchButton = findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});

		String hint = getContext().getResources().getString(R.string.holiday_search);
		int color = getContext().getResources().getColor(R.color.brownish);
		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/freehand_575_bt_alt.ttf"));
		// The hint is wrapped in an HTML font tag so it shows in the brownish resource colour.
		txtSearch.setHint(Html.fromHtml(String.format(HINT_HTML, color, hint)));
	}

	private void search() {
		// The typed text is passed as it is, and an empty field is sent to the keyword query as an
		// empty string.
		String searchName = ((EditText) findViewById(R.id.txtSearch)).getText().toString();
		List<Reminder> reminders = EthiopianCalendarDBOpenHelper.getInstance(getContext()).getReminderByKeyword(
				searchName, new CustomGregorianCalendar().getTimeInMillis());
		// The cast holds because populateRemindersList is the only place in this class that sets
		// the adapter.
		ReminderListAdapter adapter = (ReminderListAdapter) this.lstView.getAdapter();
		adapter.replaceWith(reminders);
	}

	private void populateRemindersList() {
		// get reminders and update adapter.
		lstView.setAdapter(new ReminderListAdapter(getContext(), EthiopianCalendarDBOpenHelper.getInstance(getContext())
				.getAllReminders(new CustomGregorianCalendar().getTimeInMillis())));
	}

	@Override
	protected void onStart() {
		super.onStart();
		populateRemindersList();
	}

	@Override
	protected void onStop() {
		super.onStop();
		((CalendarViewActivity) getOwnerActivity()).removeDialog(CalendarViewActivity.REMINDER_LIST_DIALOG_ID);
		dismiss();
	}

}
