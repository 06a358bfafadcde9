/*
 * Fills the month list dialog with one row per month name, each with a cup image that is full for
 * selectedMonth and empty for the rest. Tapping a row's cup or name fills that cup, dismisses the
 * dialog and sends the row position to CalendarViewActivity.gotoMonth. Positions must therefore
 * follow month order starting at zero.
 */
package com.evnetro.ethiopian.calendar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.R;

class MonthListAdapter extends ArrayAdapter<String>  {
	
	
	private String[] monthNames;
	/**
	 * Row index that gets the full cup.
	 */
	private int selectedMonth;
	private MonthListDialog dialog;
	private CalendarViewActivity context;
	private OnClickListener clickListener;
	private Typeface typeFace;
	private Drawable fullCup;
	private Drawable emptyCup;
	
	public MonthListAdapter (CalendarViewActivity context, String[] monthNames, int selectedMonth, MonthListDialog dialog){
		super(context,R.layout.month_list_item, monthNames);
		
		fullCup = context.getResources().getDrawable(R.drawable.full_cup); 
		emptyCup = context.getResources().getDrawable(R.drawable.empty_cup);
		
		clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The cup's tag holds the row position set in getView, so a recycled cup carries
				// the row it now shows.
				goToMonth(Integer.parseInt(v.getTag().toString()), ((ImageView)v));
			}
		};
		
		this.monthNames = monthNames;
		this.selectedMonth = selectedMonth;
		this.dialog = dialog;
		this.context = context;

		// Loaded once per adapter and shared by every row.
		typeFace = Typeface.createFromAsset(context.getAssets(), CalendarViewActivity.FONTS_FOLDER + "wookianos.ttf");		
	}
	
	
	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		
		View view = convertView;
		// Recycled rows keep old tags, listeners and images, so all of them are set again below
		// for every position.
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			view  = inflater.inflate (R.layout.month_list_item, null); 
		}
		
		final ImageView imgCup = (ImageView)view.findViewById(R.id.img_month_selected);
		imgCup.setTag(position);
		imgCup.setOnClickListener(clickListener);
		
		if (position == selectedMonth) {
			imgCup.setImageDrawable(fullCup);
		} else {
			imgCup.setImageDrawable(emptyCup);
		}
		
		TextView tView = (TextView)view.findViewById(R.id.txtMName);
		tView.setTypeface(typeFace, Typeface.BOLD);
		// Html.fromHtml followed by toString turns any markup or entities in the name into plain
		// text; for example "&amp;" becomes "&".
		tView.setText(Html.fromHtml(monthNames[position]).toString());
		tView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMonth(position, imgCup);				
			}
		});
		
		return view;
	}
	
	/**
	 * Mark the clicked cup, close the dialog and go to its month
	 */
	private void goToMonth(int position, final ImageView imgCup) {
		// The tapped cup is filled before the dialog is dismissed and the pager moves.
		imgCup.setImageResource(R.drawable.full_cup);
		dialog.dismiss();
		context.gotoMonth(position);
	}

}
