/*
 * Adapts a list of Holiday objects to list rows, inflating either the default cell or a layout
 * passed in. Every row shows the holiday's Amharic name parsed as HTML, and with holiday_cell_2 it
 * also shows the month name and day. Each row carries its holiday as the view tag. One shared
 * click listener hands that holiday to the owning CalendarViewActivity, so the context must be
 * that activity. replaceWith refills the same list the adapter was built on.
 */
package com.evnetro.ethiopian.calendar.view.holiday;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;

import java.util.List;

public class HolidayListAdapter extends ArrayAdapter<Holiday> {

	private int holidayCell = R.layout.holiday_cell;
	private List<Holiday> holidayList;
	private Typeface typeFace;

	public HolidayListAdapter(Context context, List<Holiday> holidayList, int holidayCell) {
		// ArrayAdapter keeps this list as its backing store, so getItem reads from holidayList and
		// replaceWith changes what is shown.
		super(context, holidayCell, R.id.txtHolidayName, holidayList);
		this.holidayList = holidayList;
		this.holidayCell = holidayCell;
		// Loaded once per adapter and reused for every row rather than per getView call.
		this.typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/wookianos.ttf");
	}

	private View.OnClickListener rowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((CalendarViewActivity) getContext()).showReminderDialog((Holiday) v.getTag());
		}

	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(holidayCell, null);
		}
		TextView txtView = (TextView) view.findViewById(R.id.txtHolidayName);
		txtView.setTypeface(typeFace);

		// Only the holiday_cell_2 layout has the date view, so other layouts skip this step.
		if (holidayCell == R.layout.holiday_cell_2) {
			TextView txtViewDate = (TextView) view.findViewById(R.id.txtHolidayDat);
			txtViewDate.setTypeface(typeFace, Typeface.ITALIC);
			txtViewDate.setText(Html.fromHtml(this.getHolidayMonthFormatted(getItem(position))));
		}

		txtView.setText(Html.fromHtml(getItem(position).getNameAmh()));

		// Reset on every call, because a recycled view may still carry the tag of another holiday.
		view.setTag(getItem(position));
		view.setOnClickListener(rowClickListener);

		return view;
	}

	public void replaceWith(List<Holiday> results) {
		this.holidayList.clear();
		this.holidayList.addAll(results);
		notifyDataSetChanged();
	}

	public HolidayListAdapter(Context context, List<Holiday> holidayList) {
		this(context, holidayList, R.layout.holiday_cell);
	}

	private String getHolidayMonthFormatted(Holiday h) {
		String monthName;
		// 3000 marks a holiday that is not tied to a fixed month
		if (h.getMonth() == Holiday.IRRELEVANT_FIELD_MARKER) {
			monthName = getContext().getResources().getString(R.string.amh_on);
		} else {
			// Months are stored from 1, so month 3 reads values()[2].
			monthName = EthiopicMonthNamesEnglish.values()[h.getMonth() - 1].getName();
		}
		int date = h.getDate();
		// With date 7 the result is the month name, a space and 7.
		return String.format("%s %s", monthName, date);
	}
}
