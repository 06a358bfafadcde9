/*
 * Shows a title-less dialog listing holidays read from the database helper, with a search field
 * and a cancel view. onCreate wires the buttons and styles the search hint. onStart loads every
 * holiday and sets a fresh adapter each time the dialog is shown, which also drops any earlier
 * search. A search asks the helper for holidays matching the typed name and swaps them into that
 * adapter, so it relies on onStart having run. On stop the owner activity is told to drop this
 * managed dialog, which is then dismissed.
 */
package com.evnetro.ethiopian.calendar.view.holiday;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;

import java.util.List;

public class HolidayListDialog extends Dialog {

	/**
	 * Template whose first argument is the colour and second the hint text.
	 */
	private static final String HINT_HTML = "<font color='%s'>%s</font>";

	private static final String LOG_TAG = HolidayListDialog.class.getName();

	private ListView lstHolidays;

	public HolidayListDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.holiday_list_dialog);
		this.lstHolidays = (ListView) this.findViewById(R.id.lstAllHolidays);

		View vwCancel = this.findViewById(R.id.vwCancel);
		vwCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HolidayListDialog.this.dismiss();
			}
		});
		View vwSearch = this.findViewById(R.id.btnSearch);
		vwSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HolidayListDialog.this.search();
			}
		});

		String hint = this.getContext().getResources().getString(R.string.holiday_search);
		int color = this.getContext().getResources().getColor(R.color.brownish);
		EditText txtSearch = (EditText) this.findViewById(R.id.txtSearch);
		txtSearch.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/freehand_575_bt_alt.ttf"));
		txtSearch.setHint(Html.fromHtml(String.format(HINT_HTML, color, hint)));
	}

	private void search() {
		EditText txtSearch = (EditText) this.findViewById(R.id.txtSearch);
		String searchName = txtSearch.getText().toString();
		EthiopianCalendarDBOpenHelper helper = EthiopianCalendarDBOpenHelper.getInstance(this.getContext());
		List<Holiday> results = helper.getHolidaysByName(searchName);
		// The cast holds because populateHolidaysList is the only code here that sets this list's
		// adapter.
		HolidayListAdapter adapter = (HolidayListAdapter) this.lstHolidays.getAdapter();
		adapter.replaceWith(results);
	}

	private void populateHolidaysList() {
		EthiopianCalendarDBOpenHelper helper = EthiopianCalendarDBOpenHelper.getInstance(this.getContext());
		List<Holiday> list = helper.getAllHolidays();
		// An empty result is only logged; the adapter is still set, so the list shows no rows.
		if (list == null || list.size() == 0) {
			Log.i(LOG_TAG, "No Holidays Found for Query");
		}
		// The owner activity is the context because each row click casts the adapter's context to
		// CalendarViewActivity; holiday_cell_2 adds the month and day to each row.
		this.lstHolidays.setAdapter(new HolidayListAdapter(this.getOwnerActivity(), list, R.layout.holiday_cell_2));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so reopening the dialog shows the full list again.
		this.populateHolidaysList();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// id under which the owner activity created this dialog
		((CalendarViewActivity) this.getOwnerActivity()).removeDialog(CalendarViewActivity.HOLIDAY_LIST_DIALOG_ID);
		this.dismiss();
	}
}
