/*
 * Fixed set of holiday categories, each carrying a display name that getName returns.
 */
package com.evnetro.ethiopian.calendar.model.holidays;

public enum HolidayCategory {

	NATIONAL("National"),
	CHRISTIAN("Christian"),
	ISLAMIC("Islamic");
	
	private String mCategoryName;
	
	HolidayCategory(String category){
		mCategoryName = category;
	}
	
	public String getName(){
		return mCategoryName;
	}
}
