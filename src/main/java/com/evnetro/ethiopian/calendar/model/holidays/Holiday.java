/*
 * Plain data holder for one holiday: English and Amharic names, category, notes, an id, and
 * separate day, month and year ints. None of the values are checked.
 */
package com.evnetro.ethiopian.calendar.model.holidays;

public class Holiday {

	/**
	 * Id given by the seven-argument constructor to holidays that have no id yet; setId can
	 * replace it later.
	 */
	private static final int UNKNOWN_ID = -1;

	public static final int IRRELEVANT_FIELD_MARKER = 3000;

	private String mNameEng;
	private String mNameAmh;
	private String mCategory;
	private String mNotes;
	private int mDate;
	private int mMonth;
	private int mYear;
	private int mID;

	/**
	 * Argument order is id, English name, Amharic name, category, then day, month, year and notes.
	 */
	public Holiday(int id, String name, String nameAmh, String category,
			int date, int month, int year, String notes) {

		setId(id);
		mNameEng = name;
		mDate = date;
		mMonth = month;
		mYear = year;
		mCategory = category;
		mNotes = notes;
		mNameAmh = nameAmh;
	}

	public Holiday(String name, String nameAmh, String category, int date,
			int month, int year, String notes) {
		this(UNKNOWN_ID, name, nameAmh, category, date, month, year, notes);
	}

	public String getCategory() {
		return mCategory;
	}

	public String getNameEng() {
		return mNameEng;
	}

	public String getNameAmh() {
		return mNameAmh;
	}

	public int getDate() {
		return mDate;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getYear() {
		return mYear;
	}

	public int getId() {
		return mID;
	}

	public void setId(int id) {
		mID = id;
	}
	
	@Override
	public String toString() {
		// Prints the English name followed by the date, day first, as day/month/year.
		return "Name : " + mNameEng + " on " + mDate + "/" + mMonth + "/"
				+ mYear;
	}

	public String getNotes() {
		return mNotes;
	}
}
