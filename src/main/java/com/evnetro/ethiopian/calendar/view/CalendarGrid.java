package com.evnetro.ethiopian.calendar.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.controller.GridCellListener;
import com.evnetro.ethiopian.calendar.model.DayOfWeek;
import com.evnetro.ethiopian.calendar.model.db.EthiopianCalendarDBOpenHelper;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicDate;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.utility.CalendarFont;

import java.util.List;

/**
 * Shows one month as a grid of 6 rows by 7 columns. The layout comes from the year, month, day,
 * daysInMonth and dayOfWeekOfFirstDay arguments.
 */
public class CalendarGrid extends Fragment {

	private static final int WEIGHT_OF_ROW = 1;
	private static final int MAX_NUM_ROWS = 6;
	private static final int NUMBER_OF_COLS = 7;
	
	// Non-existent date for Calendar months that do not have a current date
	public static final int NO_CURRENT_DATE_INDICATOR  = -10;

	private TextView defaultCell;
	private Typeface cellTypeFace;
	private int month;
	private int year;
	private int day;
	private int daysInMonth;
	private int dayOfWeekOfFirstDay;

	/**
	 * Keyed by day of month.
	 */
	private volatile SparseArray<Holiday> specificHolidays = new SparseArray<Holiday>();
	private GridCellListener gridCellListener;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		gridCellListener = new GridCellListener ((CalendarViewActivity) getActivity());
		View mainView = inflater.inflate(R.layout.calendar_widget, container,false);

		Bundle args = this.getArguments();
		// Without arguments, every field stays 0.
		if (args != null) {
			month = args.getInt("month");
			year = args.getInt("year");
			day = args.getInt("day");
			daysInMonth = args.getInt("daysInMonth");
			dayOfWeekOfFirstDay = args.getInt("dayOfWeekOfFirstDay");
			
		}

		cellTypeFace = Typeface.createFromAsset(
				getActivity().getAssets(), CalendarFont.FONTS_FOLDER+"COM4OS__.TTF");
		
		// month + 1 because holiday lookups take 1-based months.
		populateHolidaysForEthiopicMonth(month+1, year); // Ethiopian months start from 1 
		setupGrid(mainView, inflater);
		return mainView;
	}
	
	private void populateHolidaysForEthiopicMonth(int month, int year) {
		System.out.println("Holidays for Month " + month);
		List<Holiday> holidaysForMonth = EthiopianCalendarDBOpenHelper
				.getInstance(getActivity()).getHolidaysFor(month, year);

		for (Holiday holiday : holidaysForMonth) {
			// Keyed by day only, so a later holiday on the same day replaces the earlier one.
			specificHolidays.put(holiday.getDate(), holiday);
			System.out.println("Date: 1 \t" + holiday.toString());

		}
	}
	
	private void setupGrid(View root, LayoutInflater inflater ) {


		TableLayout calendar = (TableLayout) root.findViewById(R.id.tblCal);
		TableRow tblRow;
		
		calendar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		TableLayout.LayoutParams rowLayout = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		
		TableRow.LayoutParams cellLayout = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, WEIGHT_OF_ROW);

		TextView txtCell;
		int cellIndex;

		// 42 cells are enough for a 30-day month starting in the last column (6 + 30 = 36).
		for (int i = 1; i <= MAX_NUM_ROWS; i++) {

			tblRow = new TableRow(getActivity());
			tblRow.setWeightSum(NUMBER_OF_COLS);
			tblRow.setLayoutParams(rowLayout);

			for (int j = 1; j <= NUMBER_OF_COLS; j++) {

				txtCell = (TextView) inflater
						.inflate(R.layout.calendar_widget_cell, null);
				// Row-major index from 1 to 42.
				cellIndex = ((i - 1) * NUMBER_OF_COLS + j);

				decorateCell(cellIndex, txtCell);

				txtCell.setLayoutParams(cellLayout);
				tblRow.addView(txtCell);
			}

			calendar.addView(tblRow);
		}

		// Runs after every cell is decorated, because colorCell sets defaultCell during
		// decoration.
		setDefaultFocus();
	}

	/** 
	 * Handles the background and Text Color of the Calendar Cell, 
	 * as well as its focus and click behaviour.
	 * 
	 * @param cellIndex
	 * @param txtCell
	 */
	private void decorateCell(final int cellIndex, final TextView txtCell) {

		txtCell.setTypeface(cellTypeFace, Typeface.BOLD);
		// Cells up to dayOfWeekOfFirstDay are leading blanks. For example, with 3 blanks, cell 4
		// is day 1.
		final int dayNumber = cellIndex  - dayOfWeekOfFirstDay;
		
		// Leading blanks get no text, listeners or colour.
		if(cellIndex > dayOfWeekOfFirstDay) {
			
			// Cells past the month end get no text, focus, clicks or long-click handler, so
			// their dayNumber, above daysInMonth, is never selected.
			if (cellIndex <= (daysInMonth + dayOfWeekOfFirstDay)) {

				txtCell.setFocusable(true);
				txtCell.setFocusableInTouchMode(true);
				txtCell.setClickable(true);

				// Display the day number in the cell
				txtCell.setText(String.valueOf(dayNumber));
				// Register the cell for a long click
				registerforCustomContextMenu(txtCell);
			}
			
			// Create and format a cell based on if its Saturday/Sunday and/or a Holiday
			final DayOfWeek dayOfWeek = DayOfWeek.values()[(Math.abs(dayNumber-1) % DayOfWeek.values().length+ dayOfWeekOfFirstDay) % DayOfWeek.values().length];
			
			// The dayOfWeek formula puts day 1 on dayOfWeekOfFirstDay and moves one place per day.
			// For example, with first ordinal 3, day 5 gives (4 + 3) % 7 = 0.
			final boolean weekEnd;
			
			if(dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY ) 
				weekEnd = true;
			else
				weekEnd = false;

			
			// Trailing cells look up day numbers past daysInMonth.
			final boolean isHoliday = (specificHolidays.get(dayNumber) != null);
			
			// Focus behaviour
			txtCell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean focused) {
					colorCell(txtCell, dayNumber, weekEnd, isHoliday, focused);
					if (focused) {
						// The stored month stays zero-based, while the EthiopicDate built next
						// uses month + 1.
						storeSelectedDate(dayNumber, month, year);
						// Ethiopic date with a 1-based month
						EthiopicDate ethiopicDate = new EthiopicDate(dayNumber,
								month + 1, year);
						((CalendarViewActivity) getActivity())
								.updateHoliday(ethiopicDate);
						((CalendarViewActivity) getActivity())
								.updateConvertedGregDateView(ethiopicDate);
					}
				}
			});
			
			// Color the date manually during creation
			colorCell(txtCell, dayNumber, weekEnd, isHoliday, false);

		}
		// center the text in the cell
		txtCell.setGravity(Gravity.CENTER);
	}

	/**
	 * Sets the default navigation focus
	 */
	public void setDefaultFocus(){
		
		// defaultCell is only set when a cell matches day, so pages without a current date never
		// request focus here.
		if(defaultCell != null){
			defaultCell.requestFocus();
		}
	}
    /**
     * Call to register code for handling long clicks on the {@link CalendarGrid}'s TextView in each cell
     * @param view
     */
	public void registerforCustomContextMenu(View view) {
		// Every cell shares one listener.
		view.setOnLongClickListener(gridCellListener);
	}

	private void colorCell(TextView txtCell, final int dayNumber, final boolean weekEnd, final boolean isHoliday, boolean focused) {

		// set the font color based on weekend, holiday and current date
		if (dayNumber == day) {
			// The current date takes precedence over holiday and weekend colours.
			txtCell.setTextColor(getResources().getColor(R.color.current_date));
			// Remembers the current-date cell so setDefaultFocus can focus it.
			defaultCell = txtCell;
		} else if (isHoliday) {
			// On a weekend holiday, white text is used instead of the holiday colour.
			if (weekEnd) {
		        // White text on darker background
                txtCell.setTextColor(getResources().getColor(R.color.white));
            } else {
                txtCell.setTextColor(getResources().getColor(R.color.holiday_date));
            }
		} else if (weekEnd) {
            // Color based on if its a Saturday or Sunday
             txtCell.setTextColor(getResources().getColor(R.color.weekend_date));
		} else {
            txtCell.setTextColor(getResources().getColor(R.color.date));
        }

		// highlight selected dates
		if (focused) {
			txtCell.setBackgroundResource(R.drawable.highlight_2);
		} else {
		    // Clear any pre-existing Background resource (Like from an old selected cell in a month)
			txtCell.setBackgroundResource(0);
		}
	}
	
	/**
	 * Stored in the order day, zero-based month, year.
	 */
	private void storeSelectedDate(int day, int month, int year) {
	    ((CalendarViewActivity) getActivity()).storeSelectedDate(new int[]{day, month, year});
    }
}
