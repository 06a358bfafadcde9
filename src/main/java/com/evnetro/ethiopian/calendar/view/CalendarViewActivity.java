/*
 * Hosts the paged month view and the header around it: month image, year digits, today's day, the
 * holiday list for the shown day, and dialogs for months, reminders and holidays. onCreate
 * inflates the layout, gives the ViewPager a CalendarFragmentPager starting at
 * INITIAL_OFFSET_PAGER, and asks ImageLibrary to load images. The page listener is attached and
 * the header filled only once imagesLoadedCallback fires. Each page change goes through
 * updateCurrentDateViewWith, which records currentVisibleDate for the month dialog. Dialogs use
 * managed showDialog ids: onCreateDialog builds each dialog once per id, and onPrepareDialog hands
 * the argument bundle to the reminder and month dialogs before each showing.
 */
package com.evnetro.ethiopian.calendar.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.controller.HolidayListRetriever;
import com.evnetro.ethiopian.calendar.controller.ImageLibrary;
import com.evnetro.ethiopian.calendar.controller.ImageLoadListener;
import com.evnetro.ethiopian.calendar.model.BaseCalendar;
import com.evnetro.ethiopian.calendar.model.dateconverter.EthiopicConverter;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicDate;
import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;
import com.evnetro.ethiopian.calendar.model.gregorian.CustomGregorianCalendar;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.view.holiday.HolidayListAdapter;
import com.evnetro.ethiopian.calendar.view.holiday.HolidayListDialog;
import com.evnetro.ethiopian.calendar.view.reminder.ReminderAddDialog;
import com.evnetro.ethiopian.calendar.view.reminder.ReminderListDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Main Application activity. Provides ViewPager for displaying months.
 * Holds CalendarFragmentPager to populate the ViewPager. Allows users 
 * to mark dates with reminders.
 * 
 */
public class CalendarViewActivity extends FragmentActivity implements CalendarFragmentHost, ImageLoadListener {
	
	/**
	 * Dialog ids for showDialog; the four values 0, 1, 3 and 4 must stay distinct, since
	 * onCreateDialog and onPrepareDialog switch on them.
	 */
	public static final int REMINDER_DIALOG_ID = 0;
	public static final int MONTH_LIST_DIALOG_ID = 1;
	public static final int HOLIDAY_LIST_DIALOG_ID = 4;
	public static final String FONTS_FOLDER = "fonts/";
	
	/**
	 * Supplies the pages and is the source of today's date, the selected date and the date for
	 * each page position.
	 */
	private CalendarFragmentPager pagerAdapter;
	/**
	 * The same list object handed to the HolidayListAdapter in onCreate; displayHolidays changes
	 * its contents in place and does not replace it.
	 */
	private List<Holiday> holidayList = new ArrayList<Holiday>();
	/**
	 * Null until the first header update after images load; showMonthListDialog and onCreateDialog
	 * test it.
	 */
	private BaseCalendar currentVisibleDate;
	/**
	 * Created on the main thread in onCreate so that imagesLoadedCallback can post work back to
	 * that thread.
	 */
	private Handler handler; 
	
	private ViewPager viewPager;
	private ListView lstHolidays;
	public static final int REMINDER_LIST_DIALOG_ID=3;
	protected static final String LOG_TAG = CalendarViewActivity.class.getName();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		pagerAdapter = new CalendarFragmentPager(getSupportFragmentManager());
		
		handler = new Handler();

		super.onCreate(savedInstanceState);
	
		LayoutInflater inflater = (LayoutInflater)getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View v  = inflater.inflate (R.layout.main_screen, null);
		
		viewPager = (ViewPager)v.findViewById(R.id.calendar_pager);
		viewPager.setAdapter(pagerAdapter);
		//Set view to the current month.
		viewPager.setCurrentItem(CalendarFragmentPager.INITIAL_OFFSET_PAGER);
		
		lstHolidays = (ListView)v.findViewById(R.id.lstHolidays);
		lstHolidays.setAdapter(new HolidayListAdapter(CalendarViewActivity.this, holidayList));
		
		setupButtons(v);	
		setContentView(v);
		
		//Calls imagesLoadedCallback when all images have finished loading
		ImageLibrary.getInstance(this).loadAllImages(this);
	}

	/**
	 * Wires the header controls: three views return to today, two step one page back or forward,
	 * and the month image opens the month list.
	 */
	private void setupButtons(View v) {
		
		//Setup go to current date listener
		OnClickListener goToCurrentDateListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping today while already on today's page only resets the pager focus; on any
				// other page it jumps back to INITIAL_OFFSET_PAGER.
				if(viewPager.getCurrentItem() == CalendarFragmentPager.INITIAL_OFFSET_PAGER) {
					pagerAdapter.setDefaultFocus();
				} else {
					setViewGrid(CalendarFragmentPager.INITIAL_OFFSET_PAGER);
				}
			}
		};
		
		//Open month list dialog
		OnClickListener openMonthListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonthListDialog();
			}
		};
		
		//Set listeners
		v.findViewById(R.id.imgTodayLink).setOnClickListener(goToCurrentDateListener);
		v.findViewById(R.id.txtCurrentDate).setOnClickListener(goToCurrentDateListener);
		v.findViewById(R.id.imgCurrentDateBackground).setOnClickListener(goToCurrentDateListener);
		
		v.findViewById(R.id.txtPreviousMonth).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each page is one month, so this moves one month back and the next-month listener
				// below moves one forward.
				setViewGrid(viewPager.getCurrentItem()-1);
			}
		});

		v.findViewById(R.id.txtNextMonth).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setViewGrid(viewPager.getCurrentItem()+1);
			}
		});

		v.findViewById(R.id.img_month_name).setOnClickListener(openMonthListener);
	}	
	
	@Override
	protected void onDestroy() {
		// Stops the drawer's clock task.
		((CalendarOptionsDrawer)findViewById(R.id.optionsDrawer)).cleanup();
		super.onDestroy();
	}

	public void setViewGrid(int gridIndex) {
		viewPager.setCurrentItem(gridIndex);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onCreate normally sets both fields; these checks only fill them in when they are
		// missing.
		if(pagerAdapter == null) {
			pagerAdapter = new CalendarFragmentPager(getSupportFragmentManager());
		}
		
		if(handler == null) {
			handler = new Handler();
		}
	}
	
	@Override
	public BaseCalendar getCurrentDate() {
		return pagerAdapter.getCurrentDate();
	}
	
	@Override
	public BaseCalendar getDateIncrementedByMonths(int months) {
		return pagerAdapter.getDateIncrementedByMonths(months);
	}

	/**
	 * Does nothing before onCreate has found the list view. Null results, as for a day with no
	 * current date, leave the list empty.
	 */
	public void displayHolidays(List<Holiday> results)
	{
		if(lstHolidays != null) {
			holidayList.clear();
			if(results != null) {
				holidayList.addAll(results);
			}
			((HolidayListAdapter)lstHolidays.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Show Dialog that lists months, with the currently visible month selected
	 */
	public void showMonthListDialog()
	{
		// Before the month images are in, no month is shown yet and onCreateDialog makes no
		// dialog.
		if(currentVisibleDate == null) {
			return;
		}
		// Zero-based month of the shown page, passed in the bundle so the dialog can preselect it.
		int selectedMonth = currentVisibleDate.getMonth();
		Bundle bundle = new Bundle();
		bundle.putInt(MonthListDialog.SELECTED_MONTH, selectedMonth);
		showDialog(MONTH_LIST_DIALOG_ID, bundle);
	}

	/**
	 * Display Reminder add dialog and use details from holiday
	 */
	public void showReminderDialog(Holiday holiday) {
		
		// A null holiday falls back to the plain reminder dialog for the selected date.
		if(holiday == null) {
			showReminderDialog();
			return;
		}
		
		int[] dateSelected = getSelectedEthiopicDate(); 
		// With no selected date, as after a rotation on another month, today's date stands in.
		if(dateSelected == null) {
			BaseCalendar d = getCurrentDate();
			dateSelected = new int[] {d.getDayOfMonth(), d.getMonth(), d.getYear()};
		}
		Bundle infoBundle = new Bundle();
		int month = holiday.getMonth();
		int year = holiday.getYear();
		
		System.out.println(" Month Tracking " + dateSelected[1] + "  Date " + dateSelected[0] );
		
		// A holiday with no month of its own takes the selected month, except that on month
		// PWUAGMIE a holiday day above 6 moves it to month 0. A fixed month is one-based and is
		// shifted down. Examples: day 10 with selected month PWUAGMIE gives month 0; with selected
		// month 3 it gives 3; a holiday month of 5 becomes 4.
		if(month==Holiday.IRRELEVANT_FIELD_MARKER)
		{
			if(dateSelected[1] == EthiopicMonthNamesEnglish.PWUAGMIE.ordinal() && holiday.getDate()>6) 
			{
				month = 0;
			}else
			{
				month = dateSelected[1];
			}
		} else
		{
			//Needed to offset difference in expected month values of ethiopic calendar object
			month -= 1;
		}
		
		// A holiday with no year of its own takes the year of the selected date, or today's year.
		if(year==Holiday.IRRELEVANT_FIELD_MARKER) 
		{
			year = dateSelected[2];
		}
		
		// Same {day, month, year} layout as getSelectedEthiopicDate and the fallbacks above, with
		// a zero-based month.
		int[] date = new int[3];
		date[0] = holiday.getDate();
		date[1] = month;
		date[2] = year;
		
		System.out.println("Bundling Date " + date[0] + " " + date[1] + " " + date[2]);
		

		// The holiday's English name and id travel with the date; ReminderAddDialog receives them
		// through setBundle in onPrepareDialog.
		infoBundle.putIntArray(ReminderAddDialog.SELECTED_DATE_KEY, date);
		infoBundle.putString(ReminderAddDialog.HOLIDAY_NAME_KEY, holiday.getNameEng());
		infoBundle.putInt(ReminderAddDialog.HOLIDAY_ID_KEY, holiday.getId());
		showDialog(REMINDER_DIALOG_ID, infoBundle);		
	}

	/**
	 * Display Reminder add dialog for the selected date, or today if none is selected
	 */
	public void showReminderDialog() {
		Bundle infoBundle = new Bundle();
		int [] date = getSelectedEthiopicDate();
		if(date==null) {
			BaseCalendar d = getCurrentDate(); //today's date
			date = new int[] {d.getDayOfMonth(),d.getMonth(), d.getYear()};
			
		}
		infoBundle.putIntArray(ReminderAddDialog.SELECTED_DATE_KEY, date);
		showDialog(REMINDER_DIALOG_ID, infoBundle);
	}

	/**
	 * Called after onCreateDialog, but before the dialog is shown
	 * Invoke dialog.setBundle for Dialog subclasses
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		
		// Only the reminder and month dialogs take a bundle; the reminder list and holiday list
		// dialogs get no arguments here.
		switch(id) {
		case REMINDER_DIALOG_ID:
			ReminderAddDialog remDialog = (ReminderAddDialog)dialog;
			remDialog.setBundle(args);
			break;
		case MONTH_LIST_DIALOG_ID:
			   MonthListDialog monthListDialog = (MonthListDialog) dialog;
			   monthListDialog.setBundle(args);
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
			case REMINDER_DIALOG_ID:
				dialog = new ReminderAddDialog(this);
				break;
			// The month given here applies only to the first showing; later showings get the
			// visible month from the bundle in onPrepareDialog, because onCreateDialog runs once
			// per id.
			case MONTH_LIST_DIALOG_ID:
				//Now we need the default month to be the current
				if(currentVisibleDate != null) 
					dialog = new MonthListDialog(this, currentVisibleDate.getMonth());
				break;
			case REMINDER_LIST_DIALOG_ID:
				dialog=new ReminderListDialog(this);
				break;
			case HOLIDAY_LIST_DIALOG_ID:
				dialog=new HolidayListDialog(this);
				break;
				
		}
		
		return dialog;
	}
	

	public ViewPager getPager() {
		return viewPager;
	}

	/**
	 * The pager adapter owns the selected date; getSelectedEthiopicDate can return null, and the
	 * reminder methods then fall back to today.
	 */
	@Override
	public void storeSelectedDate(int[] date) {
		pagerAdapter.storeSelectedDate(date);
	}

	@Override
	public int[] getSelectedEthiopicDate() {
		return pagerAdapter.getSelectedEthiopicDate();
	}
	
	
	
	//Menu stuff
	
	private static final int MENU_SHOW_REMINDERS = R.id.mnuShowAllReminders;
	private static final int MENU_SHOW_HOLIDAYS = R.id.mnuShowAllHolidays;
	private static final int MENU_GO_MONTH = R.id.mnuGoToMonth;

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_context_calendar_activity, menu);
	    return true;
	}
	
	
	/**
	 * Each of the three menu ids opens its dialog; every item, handled or not, then goes on to
	 * super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	       
	        case MENU_SHOW_HOLIDAYS:
	            showHolidayListDialog();
	            break;
	        
	        case MENU_SHOW_REMINDERS:
            
                showReminderListDialog();
                break;
	            
	        case MENU_GO_MONTH:
                
                showMonthListDialog();
                break;
	            
	           
	    }
	    return super.onOptionsItemSelected(item);
	}
	
public void showReminderListDialog() {
    	
    	showDialog(REMINDER_LIST_DIALOG_ID);
    }

    public void showHolidayListDialog() {
    	
    	showDialog(HOLIDAY_LIST_DIALOG_ID);
    }



	/**
	 * Callback for when all images have finished loading.
	 * Add page change listener and show the current date.
	 * 
	 */
	
	@Override
	public void imagesLoadedCallback() {
		// imagesLoadedCallback may arrive on any thread, so the listener setup and header update
		// are posted to the main-thread handler.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				viewPager.setOnPageChangeListener(new OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						// Each newly selected page redraws the header from the date the adapter
						// maps to that position.
						BaseCalendar calendar = pagerAdapter.getDateForPosition(position);
						updateCurrentDateViewWith(calendar);
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) { }
					
					/**
					 * Reset pager focus to default after scroll
					 */
					@Override
					public void onPageScrollStateChanged(int state) {
						
						// Once a swipe settles, the pager focus goes back to its default.
						if(state == ViewPager.SCROLL_STATE_IDLE) {
							pagerAdapter.setDefaultFocus();
						}
						
					}
				});
			
				// Draws the header for the page already on screen when loading finished.
				updateCurrentDateView();
			}
		});
	}

	/**
	 * The bitmap comes from ImageLibrary, which onCreate asked to load all images, indexed by the
	 * zero-based month.
	 */
	private void updateMonthImage(int month) {
		
		ImageView imgMonth=(ImageView)findViewById(R.id.img_month_name);
		
		imgMonth.setImageBitmap(ImageLibrary.getInstance(this).getImageForMonth(month));
		
	}
	
	/**
	 * Fills the last three year digits from the right. Example: 2016 gives digit4 "6", digit3 "1"
	 * and digit2 "0". The year needs at least three digits, or charAt gets a negative index.
	 */
	private void updateYearValue(int year) {
		String yearValue=""+year;
		
		TextView txtYearFirstDigit=(TextView)findViewById(R.id.txtYearDigit1);
		TextView txtYearLastDigit=(TextView)findViewById(R.id.txtYearDigit4);
		TextView txtYearSecondLast=(TextView)findViewById(R.id.txtYearDigit3);
		TextView txtYearSecond=(TextView)findViewById(R.id.txtYearDigit2);
		
		// The font is read from the assets folder on every call.
		Typeface myTypeface=Typeface.createFromAsset(getAssets(), FONTS_FOLDER+"COM4OS__.TTF");
		txtYearLastDigit.setTypeface(myTypeface, Typeface.BOLD);
		txtYearSecondLast.setTypeface(myTypeface, Typeface.BOLD);
		txtYearSecond.setTypeface(myTypeface, Typeface.BOLD);
		txtYearFirstDigit.setTypeface(myTypeface, Typeface.BOLD);
		txtYearLastDigit.setText(""+yearValue.charAt(yearValue.length()-1));
		txtYearSecondLast.setText(""+yearValue.charAt(yearValue.length()-2));
		txtYearSecond.setText(""+yearValue.charAt(yearValue.length()-3)); 
		
	}

    public void updateCurrentDateView() {
        // The page shown: today's at first, another month's after a rotation there.
        updateCurrentDateViewWith(pagerAdapter.getDateForPosition(viewPager.getCurrentItem()));
	}
	
	/**
	 * Records the date and redraws every header part in one pass; the recorded date is what the
	 * month dialog later preselects.
	 */
	public void updateCurrentDateViewWith(BaseCalendar calendar) {
		currentVisibleDate = calendar;
		
		updateMonthImage(calendar.getMonth());
		
		updateYearValue(calendar.getYear());
		
		updateDayVal(calendar);
		
		// The pager's month is zero-based, while holiday lookups take one-based months.
		updateHoliday(new EthiopicDate(calendar.getDayOfMonth(), calendar.getMonth() + 1, calendar.getYear()));
	}
	
	public void updateConvertedGregDateView(BaseCalendar calendar) {
		TextView txtGregDate = (TextView)findViewById(R.id.txtConvertedGreg);
		
		// converted is read as {year, month, day} with a 1-based month, shifted to 0-based for the
		// calendar. The pattern yields text like "Sep 11 '16", where '' is a literal apostrophe.
		int[] converted =  new EthiopicConverter().ethiopicToGregorian(calendar.getYear(), calendar.getMonth(), calendar.getDayOfMonth());
		CustomGregorianCalendar convertedDate = new CustomGregorianCalendar(converted[2], converted[1]-1, converted[0]);
		
		SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd ''yy");
		
		// The calendar's milliseconds become a Date so that SimpleDateFormat can format it in the
		// device's default locale and time zone.
		txtGregDate.setText(dateFormatter.format(new Date(convertedDate.getTimeInMillis())));
	}
	
	/**
	 * Retrieve list of holidays for specified date
	 * @param calendar date to retrieve holidays for
	 */
	public void updateHoliday(BaseCalendar calendar) {
		
		System.out.println("Getting holiday for " + calendar.getDayOfMonth() + " / " + calendar.getMonth() + " / " + calendar.getYear() );
		List<Holiday> results = null;
		// A day equal to NO_CURRENT_DATE_INDICATOR skips the lookup, so results stays null and the
		// holiday list is cleared.
		if(calendar.getDayOfMonth() != CalendarGrid.NO_CURRENT_DATE_INDICATOR)
		results = HolidayListRetriever.getHolidays(CalendarViewActivity.this, calendar.getDayOfMonth(), calendar.getMonth(),
						calendar.getYear());
		displayHolidays(results); 
	
	}

	private void updateDayVal(BaseCalendar calendar) {
		TextView txtCurrentDate = (TextView)findViewById(R.id.txtCurrentDate);
		ImageView imgCurrentDateBackground = (ImageView)findViewById(R.id.imgCurrentDateBackground);
		Typeface myTypeface=Typeface.createFromAsset(getAssets(), FONTS_FOLDER+"COM4OS__.TTF");
		txtCurrentDate.setTypeface(myTypeface,Typeface.BOLD);
			
		//If this is a month other than the current, then don't display date.
		if(!calendar.equals(getCurrentDate())) {
			imgCurrentDateBackground.setImageDrawable(getResources().getDrawable(R.drawable.cup_with_saucer_empty));
			txtCurrentDate.setText("");
		} else {
			txtCurrentDate.setText(String.valueOf(calendar.getDayOfMonth()));
			imgCurrentDateBackground.setImageDrawable(getResources().getDrawable(R.drawable.cup_with_saucer));
		}
	}

	/**
	 * Go to specified month, which is used by MonthListAdapter
	 * @param which month to go to
	 */
	public void gotoMonth(int which) {
		// Pages count months from INITIAL_OFFSET_PAGER, which is today's month. Example: today's
		// month is 2 and which is 5, so the difference is 3 and the item is INITIAL_OFFSET_PAGER +
		// 3; which = 0 gives INITIAL_OFFSET_PAGER - 2.
		int currentMonth = getCurrentDate().getMonth();
		int monthDifference = which - currentMonth;
		
		viewPager.setCurrentItem(monthDifference + CalendarFragmentPager.INITIAL_OFFSET_PAGER);
	}
}
