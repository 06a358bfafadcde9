/*
 * Stores holidays and reminders in a local SQLite database through one shared helper instance.
 * When the database is first created or upgraded, both tables are rebuilt and a flag in shared
 * preferences is set; the next holiday search opens the database, sees the flag, inserts the
 * CommonHolidays list and then clears the flag. Holiday searches build a LIKE-based filter in
 * which Holiday.IRRELEVANT_FIELD_MARKER means "any" on both sides: as a search argument it becomes
 * a wildcard, and as a stored month or year it matches every searched value. Most reads and writes
 * close the database again before returning.
 */
package com.evnetro.ethiopian.calendar.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evnetro.ethiopian.calendar.model.BaseCalendar;
import com.evnetro.ethiopian.calendar.model.Reminder;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.model.reminder.ReminderRecurrence;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class EthiopianCalendarDBOpenHelper extends SQLiteOpenHelper {

    // Table Names as follows
    private static final String TABLE_HOLIDAYS="tbl_holidays";
    private static final String TABLE_REMINDERS="tbl_reminders";

    private static final String REMINDERS_PK_FIELD="reminderID";
    private static final String HOLIDAY_PK_FIELD="holidayID";

    /**
     * Has the same column name as the holiday key, and the reminder table's foreign key ties it to
     * that key.
     */
    private static final String REMINDER_HOLIDAY_ID_FIELD ="holidayID";
    private static final String REMINDER_MESSAGE="message";
    private static final String REMINDER_DATE_TIME="dateTime";
    private static final String REMINDER_RECURRENCE ="recurrence";

    // Time Constants
    private static final String HOLIDAY_DAY_FIELD="holidayDay";
    private static final String HOLIDAY_MONTH_FIELD="holidayMonth";
    private static final String HOLIDAY_YEAR_FIELD="holidayYear";

    private static final String HOLIDAY_CATEGORY_FIELD ="category";


    private static final String HOLIDAY_NAME_FIELD ="holidayName";
    private static final String HOLIDAY_AMH_NAME_FIELD="holidayAmhName";
    private static final String HOLIDAY_NOTES ="holidayNotes";
    /**
     * Preference key in the DB_SETTINGS_PREF file. When its value is true,
     * doPreProcessingIfRequired seeds the holiday table; when the key is absent it reads as false.
     */
    public static final String ADD_KNOWN_HOLIDAYS_PREF_INDICATOR ="addKnownHolidays";


    private static final String SQL_WILD_CARD_LIKE_SINGLE = "%";
    /**
     * Passed as a bound LIKE argument rather than through String.format, so it stays as two
     * percent signs, which match any text just as one does. A column holding NULL still fails the
     * LIKE test, even against this wildcard.
     */
    private static final String SQL_WILD_CARD_LIKE_DOUBLE = "%%";

    private static final String DB_NAME="db_holidays";
    /**
     * SQLiteOpenHelper compares this with the stored database version, and a higher value makes
     * the next open call onUpgrade.
     */
    private static int VERSION = 30;
    private static final String LOG_TAG = EthiopianCalendarDBOpenHelper.class.getName();
    public static final String DB_SETTINGS_PREF = "dbSettings";

    private Context mContext;

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static EthiopianCalendarDBOpenHelper dbHelper;

    /**
     * The nine %s slots are filled in order with the table name, then the key, English name,
     * Amharic name, day, month, year, category and notes. Only the two names and the day are NOT
     * NULL.
     */
    private static final String CREATE_HOLIDAY_TABLE_STATEMENT = "CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s  TEXT NOT NULL, %s TEXT NOT NULL, %s INTEGER NOT NULL, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT)";
    /**
     * The nine %s slots take the table, key, message, holiday id, date-time and recurrence, then
     * the foreign key column with the table and key it refers to.
     */
    private static final String CREATE_REMINDER_TABLE_STATEMENT = "CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s  TEXT, %s INTEGER, %s INTEGER, %s INTEGER, FOREIGN KEY(%s) REFERENCES %s (%s))";

    /**
     * Private, so instances come only from getInstance.
     */
    private EthiopianCalendarDBOpenHelper(Context context){
        super(context,DB_NAME,null,VERSION);
        setContext(context);

    }

    /**
     * Synchronized so that concurrent first calls create only one helper. The application context
     * is kept instead of the caller's, so the long-lived instance does not hold a short-lived
     * context; on later calls the context argument is ignored.
     */
    public static synchronized  EthiopianCalendarDBOpenHelper getInstance(Context context){
        if(dbHelper == null){
            dbHelper = new EthiopianCalendarDBOpenHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * The framework runs this the first time the database is opened, and onUpgrade calls it as
     * well. Holidays are not inserted here; setting the flag leaves that work to
     * doPreProcessingIfRequired, which reads resources through mContext.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(String.format(CREATE_HOLIDAY_TABLE_STATEMENT,TABLE_HOLIDAYS,HOLIDAY_PK_FIELD, HOLIDAY_NAME_FIELD,HOLIDAY_AMH_NAME_FIELD,HOLIDAY_DAY_FIELD,
                HOLIDAY_MONTH_FIELD,HOLIDAY_YEAR_FIELD,HOLIDAY_CATEGORY_FIELD,HOLIDAY_NOTES));
       db.execSQL(String.format(CREATE_REMINDER_TABLE_STATEMENT,TABLE_REMINDERS,REMINDERS_PK_FIELD,REMINDER_MESSAGE,
               REMINDER_HOLIDAY_ID_FIELD,REMINDER_DATE_TIME,REMINDER_RECURRENCE,REMINDER_HOLIDAY_ID_FIELD,TABLE_HOLIDAYS,HOLIDAY_PK_FIELD));

        // Notify that our list of holidays are inactive and hence must be initialized
        setAddKnownHolidays(true);


    }

    private boolean shouldAddKnownHolidays(){
        boolean shouldAddHolidays = mContext.getSharedPreferences(DB_SETTINGS_PREF, Context.MODE_PRIVATE).getBoolean(
                ADD_KNOWN_HOLIDAYS_PREF_INDICATOR,false);
        Log.v(LOG_TAG,"Should Add Known Holiday = " + shouldAddHolidays);
        return shouldAddHolidays;
    }

    /**
     * commit writes the preference synchronously, so the new value is stored before any later
     * check reads it.
     */
    private void setAddKnownHolidays(boolean newInstallationIndicator){
        SharedPreferences.Editor prefEditor = mContext.getSharedPreferences(DB_SETTINGS_PREF,Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean(ADD_KNOWN_HOLIDAYS_PREF_INDICATOR,newInstallationIndicator);
        prefEditor.commit();
    }

    /**
     * getHolidays calls this before every query. The flag is cleared only after addKnownHolidays
     * returns, so if seeding throws, the flag stays set and the next call tries again.
     */
    public void doPreProcessingIfRequired(){
        // Opening the database first runs onCreate on a new install, which sets the flag checked here.
        getReadableDatabase();
        // If the first time initialization is required add the Known Holidays to the list
        if(shouldAddKnownHolidays()){
            addKnownHolidays();
            setAddKnownHolidays(false);
        }
    }

    /**
     * Discards all data, reminders included, then rebuilds both tables and sets the seeding flag
     * so that holidays are inserted again on the next query.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format("DROP TABLE IF EXISTS %s",TABLE_HOLIDAYS));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s",TABLE_REMINDERS));
        onCreate(db);
    }

    /**
     * Inserts one row per holiday, and the only unique column is the generated key, so calling
     * this twice stores each holiday twice. insert reports a failed row by returning -1 instead of
     * throwing, so a holiday missing a name is skipped and the loop goes on. The database is
     * closed after the loop.
     */
    protected void addHolidays(Holiday[] knownHolidays){

            SQLiteDatabase database = getWritableDatabase();
            for(Holiday holiday : knownHolidays){
                Log.v(LOG_TAG,"Adding Holiday " + holiday);
                ContentValues values = new ContentValues();

                values.put(HOLIDAY_CATEGORY_FIELD,holiday.getCategory());
                values.put(HOLIDAY_MONTH_FIELD,holiday.getMonth());
                values.put(HOLIDAY_DAY_FIELD,holiday.getDate());
                values.put(HOLIDAY_YEAR_FIELD,holiday.getYear());
                values.put(HOLIDAY_NAME_FIELD, holiday.getNameEng());
                values.put(HOLIDAY_NOTES, holiday.getNotes());
                values.put(HOLIDAY_AMH_NAME_FIELD,holiday.getNameAmh());
                database.insert(TABLE_HOLIDAYS,null,values);
            }
        database.close();



    }

    /**
     * Stores the recurrence as its enum ordinal and the time as epoch milliseconds, the forms
     * getReminders reads back. The new row id, or -1 if the insert fails, is written into the
     * given reminder as well as returned.
     */
    public long addReminder(Reminder reminder){
        SQLiteDatabase database = getWritableDatabase();
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(REMINDER_HOLIDAY_ID_FIELD,reminder.getHolidayID());
        reminderValues.put(REMINDER_MESSAGE,reminder.getReminderMessage());
        reminderValues.put(REMINDER_RECURRENCE,reminder.getRecurrence().ordinal());
        reminderValues.put(REMINDER_DATE_TIME,reminder.getGregorianDate().getTimeInMillis());

        long reminderID = database.insert(TABLE_REMINDERS,null,reminderValues);
        reminder.setReminderID(reminderID);
        database.close();

       return reminderID;
    }

    public void removeReminder(Reminder reminder){
        removeReminder(reminder.getReminderID());
    }

    /**
     * Deletes by primary key. An id with no row deletes nothing and raises no error.
     */
    public void removeReminder(long aReminderID){
        SQLiteDatabase sqlDB = getWritableDatabase();
        String whereClause = REMINDERS_PK_FIELD + "=?";
        String[] whereArgs = new String[]{String.valueOf(aReminderID)};
        sqlDB.delete(TABLE_REMINDERS,whereClause,whereArgs);
        sqlDB.close();

    }

    /**
     * Searches one calendar date with no category or name filter, so the result also includes the
     * monthly and yearly entries that fall on that date.
     */
    public List<Holiday> getHolidaysForDate(BaseCalendar aDate){
        return getHolidays(aDate.getDayOfMonth(),aDate.getMonth(),aDate.getYear(),null,null);
    }

    /**
     * Any numeric argument equal to the marker, and any null string, becomes a wildcard. When all
     * of them are unset, the query runs without a filter and returns every row.
     */
    public List<Holiday> getHolidays(int day, int month, int year, String category, String name,boolean specificOnly){
        // Code to be called to update the database state prior to retrieving date related informations like holidays etc.
        doPreProcessingIfRequired();

        // The database is obtained only after pre-processing, because seeding closes the helper's
        // database when it finishes.
        SQLiteDatabase database = getReadableDatabase();
        List<Holiday> holidays=null;
        int UNMATCHED_MONTH = -200;
        String where=null;
        String[] args=null;

        // If all search parameters are set to default values ie 3000 for dates and null for strings
        // then retrieve them all
        if(day == Holiday.IRRELEVANT_FIELD_MARKER && month == Holiday.IRRELEVANT_FIELD_MARKER  && year == Holiday.IRRELEVANT_FIELD_MARKER && category==null && name==null){
            holidays = extractHolidays(database, where, args);
        }
        else {
            // Category gets no added wildcards, so a given category must equal the stored name,
            // apart from ASCII case, which SQLite's LIKE ignores.
            category = (category == null ? SQL_WILD_CARD_LIKE_DOUBLE : category);
            // Wrapping the name in wildcards gives a contains match. A % or _ inside the name also
            // acts as a wildcard.
            name = (name == null ? SQL_WILD_CARD_LIKE_DOUBLE : SQL_WILD_CARD_LIKE_SINGLE + name + SQL_WILD_CARD_LIKE_SINGLE);
            // An integer string compared with LIKE matches only the same number, so day 1 does not
            // match day 11.
            String searchDay = (day == Holiday.IRRELEVANT_FIELD_MARKER ? SQL_WILD_CARD_LIKE_DOUBLE : String.valueOf(day));
            String searchMonth = (month == Holiday.IRRELEVANT_FIELD_MARKER ? SQL_WILD_CARD_LIKE_DOUBLE : String.valueOf(month));
            String searchYear = (year == Holiday.IRRELEVANT_FIELD_MARKER ? SQL_WILD_CARD_LIKE_DOUBLE : String.valueOf(year));

            // By default holidays stored with month 3000 (recurring every month) also match
           String searchIgnoredHoliday = String.valueOf(Holiday.IRRELEVANT_FIELD_MARKER);
            if(specificOnly){
                // -200 matches no stored month, so only holidays of the requested month are returned
                searchIgnoredHoliday = String.valueOf(UNMATCHED_MONTH);
            }

            // Example: day 17, month 1 and year 2005 with no filters give the args %%, %%, 17, 1,
            // marker, 2005, marker. National Meskel (17, 1, marker year) passes through the year
            // marker, and the day-17 Christian entry (17, marker, marker) passes through both
            // markers.
            String query = "%s LIKE ? AND %s LIKE ? AND (%s LIKE ? AND (%s LIKE ? OR %s=?) AND (%s LIKE ? OR %s=?) ) ";

            where = String.format(query, HOLIDAY_NAME_FIELD, HOLIDAY_CATEGORY_FIELD, HOLIDAY_DAY_FIELD,
                    HOLIDAY_MONTH_FIELD,HOLIDAY_MONTH_FIELD,HOLIDAY_YEAR_FIELD,HOLIDAY_YEAR_FIELD
                    );
            args = new String[]{name, category, searchDay, searchMonth,searchIgnoredHoliday,searchYear,String.valueOf(Holiday.IRRELEVANT_FIELD_MARKER)

        };

            holidays = extractHolidays(database, where, args);
        }


        // Null only when extractHolidays got no cursor.
        return holidays;

    }

    /**
     * Rows come back sorted by month, then day. Notes are not read, so every returned Holiday has
     * null notes, while the row key is passed on. The database is closed once the rows are copied,
     * and null is returned only when query gives no cursor.
     */
    private List<Holiday> extractHolidays(SQLiteDatabase database,String where,String[] args){
        Cursor cursor = database.query(TABLE_HOLIDAYS,null,where,args,null,null,
                HOLIDAY_MONTH_FIELD + ", " + HOLIDAY_DAY_FIELD);
        ArrayList<Holiday> holidays = new ArrayList<Holiday>();
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                int day = cursor.getInt(cursor.getColumnIndexOrThrow(HOLIDAY_DAY_FIELD));
                int year = cursor.getInt(cursor.getColumnIndexOrThrow(HOLIDAY_YEAR_FIELD));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(HOLIDAY_PK_FIELD));
                int month = cursor.getInt(cursor.getColumnIndexOrThrow(HOLIDAY_MONTH_FIELD));
                String nameEng = cursor.getString(cursor.getColumnIndexOrThrow(HOLIDAY_NAME_FIELD));
                String category = cursor.getString(cursor.getColumnIndexOrThrow(HOLIDAY_CATEGORY_FIELD));
                String nameAmh = cursor.getString(cursor.getColumnIndexOrThrow(HOLIDAY_AMH_NAME_FIELD));
                holidays.add(new Holiday(id,nameEng,nameAmh,category,day,month,year,null));

                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        }
        if(cursor!=null){
            Log.v(LOG_TAG," Total Query Elements : " + holidays.size());
            return holidays;
        }else{
            Log.v(LOG_TAG," Cursor Returned Null");
            return null;
        }

    }

    /**
     * The same search with specificOnly false, so monthly entries are included.
     */
    public List<Holiday> getHolidays(int day, int month, int year, String category, String name){
       return getHolidays(day,month,year,category,name,false);
    }

    /**
     * Passes a null date and category, which the three-argument overload turns into an all-marker
     * search. Because the name is set, that search still takes the filtered branch and matches
     * names containing the text on any date.
     */
    public List<Holiday> getHolidaysByName(String name){
        return getHolidays(null,null,name);
    }


    /**
     * Returns the holidays on the given date whose name contains the given text. When both the date and the
     * category are null, every holiday whose name contains the given text is returned.
     * @param date : Is a BaseCalendar Object which represents the date.
     * @param category : Only checked for null; it is not used to filter the result.
     * @return {@link java.util.List} of All matching Holidays
     */
    public List<Holiday> getHolidays(BaseCalendar date,String category){
        return getHolidays(date,category,null);
    }
    /**
     * The category is dropped, since both branches pass null on to the date-based search. With a
     * null name as well as a null date and category, the call becomes the unfiltered case that
     * returns every row.
     */
    public List<Holiday> getHolidays(BaseCalendar date,String category,String nameContains){
       if((date==null && category ==null)){
           return getHolidays(Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER,null,nameContains);
       }
        return getHolidays(date.getDayOfMonth(),date.getMonth(),date.getYear(),null,nameContains);
    }

    /**
     * Does not clear the seeding flag; doPreProcessingIfRequired clears it after this returns.
     */
    public void addKnownHolidays(){
        addHolidays(CommonHolidays.getAllKnownHolidays(mContext.getResources()));

    }

    /**
     * Both date and category are null and no name is given, so every stored holiday is returned
     * without a filter.
     */
    public List<Holiday> getAllHolidays(){
        return getHolidays(null,null);
    }

    /**
     * Returns reminders at or after dateAfter, given in epoch milliseconds, earliest first. When a
     * keyword is given, only reminders whose message contains it are returned. Each stored
     * recurrence number is used as an index into ReminderRecurrence.values(), so reordering or
     * removing enum constants changes the meaning of stored rows.
     */
    public List<Reminder> getReminders(String searchKeyword, long dateAfter) {
        SQLiteDatabase database = getReadableDatabase();
        List<Reminder> reminders = new ArrayList<Reminder>();

        String query=REMINDER_DATE_TIME + " >= ?";
        String[] args;
        if(searchKeyword != null){
           query += " AND " + REMINDER_MESSAGE + " LIKE ? ";
           args = new String[]{String.valueOf(dateAfter),"%" + searchKeyword + "%"};
       }else{
           args = new String[]{String.valueOf(dateAfter)};
       }

        Log.v(LOG_TAG,"Retrieving Reminders with  " + query);

        Cursor resultCursor = database.query(TABLE_REMINDERS,null,query,args,null,null,REMINDER_DATE_TIME);
        resultCursor.moveToFirst();
        while(!resultCursor.isAfterLast()){
            long reminderID = resultCursor.getInt(resultCursor.getColumnIndex(REMINDERS_PK_FIELD));
            int holidayID = resultCursor.getInt(resultCursor.getColumnIndex(REMINDER_HOLIDAY_ID_FIELD));
            String message = resultCursor.getString(resultCursor.getColumnIndex(REMINDER_MESSAGE));
            long dateTimeMs = resultCursor.getLong(resultCursor.getColumnIndex(REMINDER_DATE_TIME));
            GregorianCalendar dateTime = new GregorianCalendar();
            dateTime.setTimeInMillis(dateTimeMs);
            ReminderRecurrence recurrence  = ReminderRecurrence.values()[resultCursor.getInt(resultCursor.getColumnIndex(REMINDER_RECURRENCE))];

            Reminder reminder = new Reminder(reminderID,holidayID,recurrence,dateTime,message);
            reminders.add(reminder);
            resultCursor.moveToNext();
        }
        resultCursor.close();
        database.close();
        return reminders;
    }

    /**
     * A lower bound of 0 keeps every reminder dated at or after the epoch.
     */
    public List<Reminder> getAllReminders() {
       return getReminders(null,0);
    }

    public List<Reminder> getAllReminders(long dateAfterMs) {
        return getReminders(null,dateAfterMs);
    }

    public List<Reminder> getReminderByKeyword(String keyword,long dateAfter){
        return getReminders(keyword, dateAfter);
    }



    /**
     * Returns the holidays of the given month and year, including those that recur every year,
     * but leaving out those that recur every month.
     */
    public List<Holiday> getHolidaysFor(int anyMonth,int anyYear){
        return getHolidays(Holiday.IRRELEVANT_FIELD_MARKER,anyMonth,anyYear,null,null,true);

    }


}
