/*
 * Shows a title-less dialog listing the Ethiopian month names, taken from the
 * EthiopicMonthNamesEnglish constants in declaration order, with a close button. onCreate builds
 * the layout, but the list adapter is created only in onStart with the selected month. A bundle
 * passed through setBundle overrides that month, so setBundle must come before the dialog starts.
 * On stop the dialog asks its owner activity to drop it as a managed dialog, then dismisses
 * itself.
 */
package com.evnetro.ethiopian.calendar.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;

/**
 * 
 * Dialog to display a list of Ethiopian months to the user.
 * 
 */
public class MonthListDialog extends Dialog {

	public static final String SELECTED_MONTH = "selected_month";
	/**
	 * Static, so every constructor call rebuilds one array shared by all instances; index i holds
	 * the name of the month whose ordinal is i.
	 */
	private static String[] monthNames;
	private int selectedMonth = 0;
	private Bundle bundle;

	protected MonthListDialog(CalendarViewActivity context, int selectedMonth) {
		super(context);
		// Must run before onCreate calls setContentView, since window features can't be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		EthiopicMonthNamesEnglish[] months = EthiopicMonthNamesEnglish.values();
		monthNames = new String[months.length];
		for (int i = 0; i < months.length; i++) {
			monthNames[i] = months[i].getName();
		}
		setSelectedMonth(selectedMonth);
	}

	public void setSelectedMonth(int selectedMonth) {
		this.selectedMonth = selectedMonth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.month_list, null);
		Button btnCancel = (Button) layout.findViewById(R.id.btnCancelMonthList);
		btnCancel.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/wookianos.ttf"));
		btnCancel.setText(Html.fromHtml(getContext().getResources().getString(R.string.amh_close)));
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel() also notifies any cancel listener before it dismisses the dialog.
				MonthListDialog.this.cancel();
			}
		});
		this.setContentView(layout);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// id under which the owner activity created this dialog
		((CalendarViewActivity) this.getOwnerActivity()).removeDialog(CalendarViewActivity.MONTH_LIST_DIALOG_ID);
		this.dismiss();
	}

	@Override
	protected void onStart() {
		// Bundle.getInt gives 0 when SELECTED_MONTH is absent, which selects the first month.
		if (bundle != null) {
			this.setSelectedMonth(this.bundle.getInt(SELECTED_MONTH));
		}
		// onCreate has already set the content view, so the list can be found here.
		ListView monthList = (ListView) this.findViewById(R.id.listOfMonths);
		monthList.setAdapter(new MonthListAdapter((CalendarViewActivity) getOwnerActivity(), monthNames,
				selectedMonth, this));
		super.onStart();
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

}
