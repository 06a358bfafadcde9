package com.evnetro.ethiopian.calendar.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicDate;

import java.util.HashMap;

/**
 * Provides a single location for using for loading and retrieving of images
 * (in this case month images) quickly and in an Asynchronous manner.
 */
public class ImageLibrary {

    protected static final String LOG_TAG = ImageLibrary.class.getName();
    private static final String MONTH_IMAGE_AMH_NAME_PREFIX = "months_amh_";
    private static ImageLibrary singletonLibrary;
    private static HashMap<String, Bitmap> cache;
    private Resources applicationResources;
    private String applicationPackageName;

    private ImageLibrary(final String packageName, final Resources resources) {
        cache = new HashMap<String, Bitmap>();
        applicationResources = resources;
        applicationPackageName = packageName;
    }

    /**
     * Only the application context is kept, so no Activity outlives its lifecycle here. The
     * constructor runs once and is the only place the static cache is created.
     */
    public static ImageLibrary getInstance(Context contextUsing) {
        if (singletonLibrary == null) {
            singletonLibrary = new ImageLibrary(contextUsing.getApplicationContext().getPackageName(),
                    contextUsing.getApplicationContext().getResources());
        }
        return singletonLibrary;
    }

    /**
     * Loads all the Amharic Images in to a Global Resource Cache
     */
    public synchronized void loadAllImages(final ImageLoadListener callBackActivity) {

        // A filled cache calls back at once on the caller's thread. A fresh load calls back later
        // on the loading thread, which fills the cache under this method's lock, so a call made
        // meanwhile waits for the whole cache.
        if (cache.size() > 0) {
            callBackActivity.imagesLoadedCallback();
        } else {
            Thread loadImageThread = new Thread() {
                @Override
                public void run() {
                    Log.i(LOG_TAG, "Loading Images into Cache ");
                    synchronized (ImageLibrary.this) {
                        Log.v(LOG_TAG, "Cache Lock Aquired ");
                        Log.v(LOG_TAG, "**Loading Amharic Month Names**");
                        // Names run months_amh_1 to months_amh_13, one for each of the 13
                        // Ethiopian months.
                        for (int i = 1; i <= EthiopicDate.MONTHS_IN_YEAR; i++) {

                            String monthName = MONTH_IMAGE_AMH_NAME_PREFIX + i;
                            Log.v(LOG_TAG, "Loading Image ... " + monthName);
                            int resID = applicationResources.getIdentifier(monthName, "drawable",
                                    applicationPackageName);
                            Bitmap image = BitmapFactory.decodeResource(applicationResources,
                                    resID);
                            cache.put(monthName, image);
                        }
                    }
                    Log.i(LOG_TAG, "Making Callback to Image Listener");
                    // This runs on the background thread, so listeners must post any view changes
                    // to the UI thread.
                    callBackActivity.imagesLoadedCallback();

                }
            };
            loadImageThread.start();
        }
    }

    /**
     * Retrieves and image specified by month id
     */
    public Bitmap getImageForMonth(final int monthNumber) {
        //Amharic Months are one indexed and returns the absolute value
        return getImage(MONTH_IMAGE_AMH_NAME_PREFIX + (Math.abs(monthNumber) + 1));

    }

    /**
     * Gets image from the global resource cache
     */
    private Bitmap getImage(final String imageName) {

        // Returns null for a name not in the cache, such as when loading has not finished yet.
        return cache.get(imageName);
    }


}
