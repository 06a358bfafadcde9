package com.evnetro.ethiopian.calendar.controller;

/**
 * Provides an interface to listen for updates to the Time and
 * facilitate update if anychange is detected.
 */
public interface TimeViewer {

    /**
     * Called on the UI thread with text like "09:05AM".
     */
    void updateTime(String timeString);

}
