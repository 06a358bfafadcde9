/*
 * Builds, on each call, the fixed list of holidays that the database helper seeds into its holiday
 * table when its known-holiday flag is set. Each entry pairs an English name with an Amharic name
 * read from string resources, and adds a category name, a day, a month, a year and a note. A field
 * set to Holiday.IRRELEVANT_FIELD_MARKER acts as "any" when the helper searches: a marker year
 * makes an entry yearly, and a marker month and year make it repeat on that day of every month.
 * Entries holding CURRENT_YEAR are found only by searches for that one year.
 */
package com.evnetro.ethiopian.calendar.model.db;

import android.content.res.Resources;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.model.holidays.HolidayCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond one constant, and callers use only its static method.
 */
public class CommonHolidays {
    /**
     * Year written into the entries whose dates move from year to year. The helper's search
     * matches the stored year either exactly or against the marker, so these entries appear only
     * when the searched year equals this value and are skipped for any other year.
     */
    private static final int CURRENT_YEAR = 2005;

    /**
     * Needs the caller's Resources because every Amharic name comes from a string resource, and
     * getString throws if a resource id is missing. A new list and new Holiday objects are created
     * on each call, and the returned array keeps the order written here, national entries first.
     * Being static and synchronized, concurrent calls run one after another on the class lock.
     */
    public synchronized static Holiday[] getAllKnownHolidays(Resources res) {
        List<Holiday> holidays = new ArrayList<Holiday>();

        // NOTE THE VALUE 3000 FOR THE YEAR ASSUMES THIS DATE WILL OCCUR EVERY YEAR HENCEFORTH


        // FIELDS IN HOLIDAY AS FOLLOWS
        // String aNameEng,String aNameAmh,String category,int day,int month,int year,String aNotes


        // NATIONAL HOLIDAYS
        holidays.add(new Holiday("Enkutatash", res.getString(R.string.amh_enkutatash), HolidayCategory.NATIONAL.getName(),
                1,1,   Holiday.IRRELEVANT_FIELD_MARKER, "Ethiopian New Year Holiday!"));
        // National Meskel recurs on day 17 of month 1 every year. A search for day 17 of month 1
        // also matches the Christian entry for day 17 further down, whose month is the marker, so
        // both are returned for that date.
        holidays.add(new Holiday("Meskel",res.getString(R.string.amh_meskel), HolidayCategory.NATIONAL.getName(),
                17, 1, Holiday.IRRELEVANT_FIELD_MARKER,"Finding of the True Cross"));
        // From here, entries with CURRENT_YEAR hold a date valid only in that year, while entries
        // with the marker year, such as Victory of Adwa below, recur on the same day and month
        // every year.
        holidays.add(new Holiday("Id Al Adha",res.getString(R.string.amh_id_al_adha), HolidayCategory.NATIONAL.getName(),
                16,2,CURRENT_YEAR, "Id Al Adha"));
        holidays.add(new Holiday("Gena (Christmas)", res.getString(R.string.amh_gena),  HolidayCategory.NATIONAL.getName(),
                29,4,CURRENT_YEAR, "Gena Holiday (Christmas)"));
        holidays.add(new Holiday("Timket (Epiphany)", res.getString(R.string.amh_timket),  HolidayCategory.NATIONAL.getName(),
                11,5,CURRENT_YEAR, "Timket (Epiphany)"));
        holidays.add(new Holiday("Mwelid", res.getString(R.string.amh_mwelid),  HolidayCategory.NATIONAL.getName(),
                16,5,CURRENT_YEAR, "Birth of Prophet Mohamed"));
        holidays.add(new Holiday("Victory of Adwa",res.getString(R.string.amh_adwa),  HolidayCategory.NATIONAL.getName(),
                13,6,   Holiday.IRRELEVANT_FIELD_MARKER, "Victory of Adwa"));
        holidays.add(new Holiday("Labour Day", res.getString(R.string.amh_labour_day),  HolidayCategory.NATIONAL.getName(),
                23,8,CURRENT_YEAR, "International Labour Day"));
        // Fasika and the yearly Arbegnoch Ken entry share day 27 of month 8, so a search for that
        // date in CURRENT_YEAR returns both, while in any other year only Arbegnoch Ken matches.
        holidays.add(new Holiday("Fasika (Easter)", res.getString(R.string.amh_tinsae),  HolidayCategory.NATIONAL.getName(),
                27,8,CURRENT_YEAR, "Ethiopian Easter Celebration (Fasika)"));
        // Listed after Fasika although it falls two days earlier; the order here does not affect
        // searches, because the helper sorts results by month and then by day.
        holidays.add(new Holiday("Siklet (Good Friday)", res.getString(R.string.amh_good_friday),  HolidayCategory.NATIONAL.getName(),
                25,8,CURRENT_YEAR, "Good Friday (Siklet)"));
        holidays.add(new Holiday("Arbegnoch Ken", res.getString(R.string.amh_patriots_day),  HolidayCategory.NATIONAL.getName(),
                27,8,   Holiday.IRRELEVANT_FIELD_MARKER, "Arbegnoch Ken (Patriots Day)"));
        holidays.add(new Holiday("Downfall of Dergue", res.getString(R.string.amh_derg),  HolidayCategory.NATIONAL.getName(),
                20,9, Holiday.IRRELEVANT_FIELD_MARKER,"Downfall of the Dergue Regime"));
        holidays.add(new Holiday("Eid ul Fitr", res.getString(R.string.amh_eid_al_fitr),  HolidayCategory.NATIONAL.getName(),
                2, 12, CURRENT_YEAR, "Eid ul Fitr"));

        // CHRISTIAN HOLIDAYS
        holidays.add(new Holiday("Lideta", res.getString(R.string.amh_lideta), HolidayCategory.CHRISTIAN.getName(),
                1,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER,"Lideta celebration"));
        // Like Lideta just above, each Christian entry gives only a day, with both month and year
        // set to the marker. A search for day 2 of any month and year matches Aba Guba through the
        // month-or-marker and year-or-marker tests, while getHolidaysFor leaves all of these
        // entries out because it does not accept the marker month.
        holidays.add(new Holiday("Aba Guba", res.getString(R.string.amh_aba_guba), HolidayCategory.CHRISTIAN.getName(),
                2,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Aba Guba"));
        holidays.add(new Holiday("Be'Eta", res.getString(R.string.amh_beata), HolidayCategory.CHRISTIAN.getName(),
                3,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Be'Eta"));
        holidays.add(new Holiday("Yohannes", res.getString(R.string.amh_yohannes), HolidayCategory.CHRISTIAN.getName(),
                4,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Yohannes"));
        holidays.add(new Holiday("Abo", res.getString(R.string.amh_abo), HolidayCategory.CHRISTIAN.getName(),
                5,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Abo"));
        holidays.add(new Holiday("Iyesus", res.getString(R.string.amh_iyesus), HolidayCategory.CHRISTIAN.getName(),
                6,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Iyesus"));
        holidays.add(new Holiday("Selassie", res.getString(R.string.amh_selasie), HolidayCategory.CHRISTIAN.getName(),
                7,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Selassie"));
        holidays.add(new Holiday("Aba Kiros", res.getString(R.string.amh_aba_kiros), HolidayCategory.CHRISTIAN.getName(),
                8,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Aba Kiros"));
        holidays.add(new Holiday("Tomas", res.getString(R.string.amh_tomas), HolidayCategory.CHRISTIAN.getName(),
                9,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Tomas"));
        // A second entry named Meskel, separate from the national one. It is monthly on day 10, so
        // a name search for Meskel returns both entries.
        holidays.add(new Holiday("Meskel", res.getString(R.string.amh_meskel_day), HolidayCategory.CHRISTIAN.getName(),
                10,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Meskel"));
        holidays.add(new Holiday("Hana Mariam", res.getString(R.string.amh_hanna_mariam), HolidayCategory.CHRISTIAN.getName(),
                11,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Hana Mariam"));
        holidays.add(new Holiday("Michael", res.getString(R.string.amh_michael), HolidayCategory.CHRISTIAN.getName(),
                12,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Michael"));
        holidays.add(new Holiday("Egziher Ab", res.getString(R.string.amh_egziher_ab), HolidayCategory.CHRISTIAN.getName(),
                13,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Egziher Ab"));
        holidays.add(new Holiday("Abune Aregawi", res.getString(R.string.amh_abune_aregawi), HolidayCategory.CHRISTIAN.getName(),
                14,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Abune Aregawi"));
        holidays.add(new Holiday("K'irk'os", res.getString(R.string.amh_kirkos), HolidayCategory.CHRISTIAN.getName(),
                15,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "K'iks'os"));
        holidays.add(new Holiday("Kidane Mihret", res.getString(R.string.amh_kidane_mihret), HolidayCategory.CHRISTIAN.getName(),
                16,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Kidane Mihret"));
        holidays.add(new Holiday("Est'ifanos", res.getString(R.string.amh_estifanos), HolidayCategory.CHRISTIAN.getName(),
                17,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Est'ifanos"));
        holidays.add(new Holiday("Tekle Alfa", res.getString(R.string.amh_tekle_alfa), HolidayCategory.CHRISTIAN.getName(),
                18,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Tekle Alfa"));
        holidays.add(new Holiday("Gabriel", res.getString(R.string.amh_gabriel), HolidayCategory.CHRISTIAN.getName(),
                19,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Gabriel"));
        holidays.add(new Holiday("Hintsite", res.getString(R.string.amh_hintsite), HolidayCategory.CHRISTIAN.getName(),
                20,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Hintsite"));
        holidays.add(new Holiday("Mariam", res.getString(R.string.amh_mariam), HolidayCategory.CHRISTIAN.getName(),
                21,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Mariam"));
        holidays.add(new Holiday("Ura'el", res.getString(R.string.amh_urael), HolidayCategory.CHRISTIAN.getName(),
                22,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Ura'el"));
        holidays.add(new Holiday("Giorgis", res.getString(R.string.amh_giorgis), HolidayCategory.CHRISTIAN.getName(),
                23,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Giorgis"));
        holidays.add(new Holiday("Tekle Haimanot", res.getString(R.string.amh_tekle_haimanot), HolidayCategory.CHRISTIAN.getName(),
                24,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Tekle Haimanot"));
        holidays.add(new Holiday("Mekr'orios", res.getString(R.string.amh_merkorios), HolidayCategory.CHRISTIAN.getName(),
                25,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Mekr'orios"));
        holidays.add(new Holiday("Yosef", res.getString(R.string.amh_yosef), HolidayCategory.CHRISTIAN.getName(),
                26,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Yosef"));
        holidays.add(new Holiday("Medhani Alem", res.getString(R.string.amh_medhani_alem), HolidayCategory.CHRISTIAN.getName(),
                27,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Medhani Alem"));
        holidays.add(new Holiday("Amanu'el", res.getString(R.string.amh_amanuel), HolidayCategory.CHRISTIAN.getName(),
                28,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Amanu'el"));
        holidays.add(new Holiday("Bale Egziabeir", res.getString(R.string.amh_bale_egziaberi), HolidayCategory.CHRISTIAN.getName(),
                29,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Bale Egziabeir"));
        // Day 30 closes the run, and days 1 to 30 each have exactly one Christian entry. A search
        // that allows the marker month therefore finds one monthly Christian entry for any day in
        // that range.
        holidays.add(new Holiday("Mark'os", res.getString(R.string.amh_markos), HolidayCategory.CHRISTIAN.getName(),
                30,Holiday.IRRELEVANT_FIELD_MARKER,Holiday.IRRELEVANT_FIELD_MARKER, "Mark'os"));

        // Sizing the target array to the list makes toArray fill and return that array instead of
        // allocating another.
        return holidays.toArray(new Holiday[holidays.size()]);
    }




}
