/*
 * Shows a sliding options panel holding entries for the month list, holidays and reminders, two
 * link images and a running clock. The constructor builds the click listeners once. The first
 * changed layout then wires them to the content views, sets the font and texts, places the handle
 * and starts a TimeUpdaterAsyncTask that reports back through updateTime. Each entry listener
 * closes the drawer before acting, and the month, holiday and reminder entries call back into the
 * hosting CalendarViewActivity. cleanup must run when the host is destroyed so the task stops
 * writing to this view.
 */
package com.evnetro.ethiopian.calendar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.controller.TimeUpdaterAsyncTask;
import com.evnetro.ethiopian.calendar.controller.TimeViewer;
import com.evnetro.ethiopian.calendar.utility.CalendarFont;

public class CalendarOptionsDrawer extends SlidingDrawer implements TimeViewer {
	
	/**
	 * Created on the first changed layout and reused on later ones; it stays null until then,
	 * which cleanup checks.
	 */
	private TimeUpdaterAsyncTask timeTask;
	protected static final String FACEBOOK_URL = "http://facebook.com/examplepage";
	protected static final String TWITTER_URL = "https://twitter.com/examplepage";
	/**
	 * Prepended to every time string in updateTime; it is empty until the first changed layout
	 * loads it from resources.
	 */
	private String timePrefix = "";
	
	private OnClickListener facebookListener; 
	private OnClickListener twitterListener; 
	private OnClickListener showMonthsListener;
	private OnClickListener showHolidaysListener;
	private OnClickListener showRemindersListener;
	
	public CalendarOptionsDrawer(final Context context, AttributeSet attrs) {
		super(context, attrs);
		System.out.println("Instantiated CalendarOptionsDrawer");
		
		facebookListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				openURL(FACEBOOK_URL);
			}
		};
		
		twitterListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				openURL(TWITTER_URL);			
			}
		};
		
		// Casts the context, so these entries work only when the drawer is inflated inside
		// CalendarViewActivity; any other host gives a ClassCastException on click.
		showMonthsListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				((CalendarViewActivity)getContext()).showMonthListDialog();
			}
		};
		showHolidaysListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				((CalendarViewActivity)getContext()).showHolidayListDialog();
			}
		};
		showRemindersListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				((CalendarViewActivity)getContext()).showReminderListDialog();
			}
		};
		
			
		// Swaps the handle image between pan_close and pan so the handle shows whether the drawer
		// is open.
		this.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				((ImageView)CalendarOptionsDrawer.this.findViewById(R.id.handle)).setImageResource(R.drawable.pan_close);
				
			}
		});

		this.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				((ImageView)CalendarOptionsDrawer.this.findViewById(R.id.handle)).setImageResource(R.drawable.pan);
				
			}
		});
	}

	private void openURL(final String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getContext().startActivity(browserIntent);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// Texts, listeners and the handle position are set again on each changed layout, so they
		// are reapplied whenever the bounds change.
		if(changed)
		{
			
			super.onLayout(changed, l, t, r, b);
			setHandleLocation(changed, l, t, r, b);
			setContentText();
			
			// The task is started only once; later changed layouts just point the existing task
			// back at this view.
			if(timeTask == null) {
				// The prefix is read before execute so that the first update already carries it.
				timePrefix = getContext().getResources().getString(R.string.amh_time);
				timeTask = new TimeUpdaterAsyncTask(this);
				timeTask.execute();
			} else {
				timeTask.setTimeView(this);
			}
		}
	}

	private void setContentText()
	{
		Typeface typeface = CalendarFont.getAmharicFont(getContext());
		View view = getContent();		
		TextView txtMenuGoToMonth = (TextView)view.findViewById(R.id.txtMenuGoToMonth);
		TextView txtMenuHolidays = (TextView)view.findViewById(R.id.txtMenuHolidays);
		TextView txtMenuReminders = (TextView)view.findViewById(R.id.txtMenuReminders);
		
		txtMenuGoToMonth.setTypeface(typeface);
		txtMenuGoToMonth.setText(R.string.amh_goto_month);
		TextView timeView = (TextView)view.findViewById(R.id.txtTime);
		timeView.setTypeface(typeface);
				
		findViewById(R.id.imgFacebook).setOnClickListener(facebookListener);
		findViewById(R.id.imgTwitter).setOnClickListener(twitterListener);
		view.findViewById(R.id.layoutMenuGoToMonth).setOnClickListener(showMonthsListener);
		
		txtMenuHolidays.setTypeface(typeface);
		txtMenuHolidays.setText(R.string.amh_all_holidays);
		view.findViewById(R.id.layoutMenuHolidays).setOnClickListener(showHolidaysListener);
		
		txtMenuReminders.setTypeface(typeface);
		txtMenuReminders.setText(R.string.amh_reminders);
		view.findViewById(R.id.layoutMenuReminders).setOnClickListener(showRemindersListener);
	}

	/**
	 * Pins the handle to the right edge of the screen, at the bottom of the drawer when closed and
	 * at the top when open. Example: screen width 480, handle 60x50, drawer height 800 gives left
	 * 420; closed top is 750 and bottom 800, open top is 0; left padding is 60/5 = 12.
	 */
	private void setHandleLocation(boolean changed, int l, int t, int r, int b)
	{
		int height = b - t;
		int screenWidth = getScreenDimensions()[0];
		View handle = getHandle();
		int childWidth = handle.getWidth();
		int childLeft = screenWidth - childWidth;
		int topOffset = 0;
		int childHeight = handle.getHeight();
		handle.setPadding(childWidth / 5, 0, 0, 0);
		if(!isOpened()) {
			topOffset = height - childHeight;
			
		}
		// Runs after super.onLayout, so this position replaces the one SlidingDrawer chose.
		handle.layout(childLeft, topOffset, screenWidth, topOffset + childHeight);
	}

	/**
	 * Returns {width, height} of the default display; only the width is read here.
	 */
	private int[] getScreenDimensions() {
		
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display disp = windowManager.getDefaultDisplay();
		return new int[] { disp.getWidth(), disp.getHeight() };
	}

	@Override
	public void updateTime(String time) {
		TextView timeView = (TextView)findViewById(R.id.txtTime);
		// If the clock text is not found in the view tree, the update is dropped.
		if(timeView != null) {
			timeView.setText(timePrefix + time);
		}
	}
	
	public void cleanup() {
		

		// Does nothing if the task was never started; otherwise the view is detached before the
		// task is told to terminate.
		if(timeTask != null) {
			timeTask.setTimeView(null);
			timeTask.terminate();
		}
	}
}
