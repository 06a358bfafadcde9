/*
 * Loads the Amharic typeface from the app's assets on the first request and caches it in a static
 * field.
 */
package com.evnetro.ethiopian.calendar.utility;

import android.content.Context;
import android.graphics.Typeface;

public class CalendarFont {

	public static final String FONTS_FOLDER = "fonts/";
	private static final String AMHARIC_FONT = "wookianos.ttf";
	
	public static Typeface amharicFont;
	
	/**
	 * The Context is used only on the first call; later calls return the cached Typeface whatever
	 * Context they pass.
	 */
	public static Typeface getAmharicFont(Context ctx){
		
		if(amharicFont != null){
			return amharicFont;
		}
		amharicFont = Typeface.createFromAsset(ctx.getAssets(),FONTS_FOLDER + AMHARIC_FONT );
		return amharicFont;
	}
	
}
