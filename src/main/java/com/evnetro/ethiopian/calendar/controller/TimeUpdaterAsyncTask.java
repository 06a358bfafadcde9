package com.evnetro.ethiopian.calendar.controller;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Provides an asynchronous way of keeping track of Ethiopian Time On the Clock
 * Every 10seconds it checks the current minutes and hours and updates the TimeViewer
 */
public class TimeUpdaterAsyncTask extends AsyncTask<Void, String, Void> {

    // TIme Constants
    private static final int TIME_CHANGE_CHECK_FREQ = 10000;
    private static final int MAX_HOURS_ON_CLOCK = 12;
    private static final int MAX_SINGLE_DIGIT = 9;

    // KeepRunning Flag to terminate activity if started until told otherwise
    private volatile boolean terminateFlagSet = false;
    private static final String LOG_TAG = TimeUpdaterAsyncTask.class.getName();

    // UI To update when a new time has been picked
    private volatile TimeViewer timeViewer;

    public TimeUpdaterAsyncTask(final TimeViewer timeView) {
        setTimeView(timeView);
    }

    /**
     * Lets a recreated view reattach to a running task.
     */
    public void setTimeView(final TimeViewer timeView) {
        timeViewer = timeView;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        // The volatile flag lets terminate() from another thread stop this loop. It is only
        // checked between sleeps, so stopping can take up to one check period.
        while (!terminateFlagSet) {

            // While no viewer is attached the task keeps polling but publishes nothing.
            if (timeViewer != null) {
                // The time zone is fixed to Addis Ababa whatever the device zone is. A new
                // calendar each pass reads the current time.
                Calendar gregorianTime = new GregorianCalendar(TimeZone.getTimeZone("Africa/Addis_Ababa"));
                int minute = gregorianTime.get(Calendar.MINUTE);
                int hours = gregorianTime.get(Calendar.HOUR);
                // HOUR is 0 to 11, so 13:05 gives 1 and shows "01:05PM", and midnight gives 0 and
                // shows "12:00AM".
                hours = hours != 0 ? hours : MAX_HOURS_ON_CLOCK;//display hour 0 as 12
                String amPm = gregorianTime.get(Calendar.AM_PM) == 0 ? "AM" : "PM";

                String timeUpdate = formatAsDoubleDigit(hours) + ":" + formatAsDoubleDigit(minute) + amPm;

                //call to UI thread to update using the time viewer interface
                publishProgress(timeUpdate);
            }
            try {
                Thread.sleep(TIME_CHANGE_CHECK_FREQ);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Time updates interrupted", e);
                // An interrupt ends the task instead of continuing to poll.
                break;
            }
        }
        return null;
    }

    /**
     * Terminate running the async task
     */
    public void terminate() {
        terminateFlagSet = true;
    }

    /**
     * Formats a time value as a double digit
     */
    private String formatAsDoubleDigit(int numericVal) {
        // 5 becomes "05", while 10 stays "10".
        return numericVal <= MAX_SINGLE_DIGIT ? "0" + numericVal : String.valueOf(numericVal);
    }

    @Override
    protected void onProgressUpdate(String... values) {

        // An update queued before the viewer was detached is dropped.
        if (timeViewer != null) {
            timeViewer.updateTime(values[0]);
        }
    }

}
