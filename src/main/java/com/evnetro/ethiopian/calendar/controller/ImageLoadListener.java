package com.evnetro.ethiopian.calendar.controller;

/**
 * Listener interface to be used by a calling
 * Activity to be notified of the completion
 * of loading the Images into memory.
 */
public interface ImageLoadListener {
    /**
     * Callback method used by the loadAllImages method from the
     * ImageLibrary class. call backs after images have been loaded
     * into memory asyncronously
     */
    public void imagesLoadedCallback();
}
