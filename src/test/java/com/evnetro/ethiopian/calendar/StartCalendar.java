package com.evnetro.ethiopian.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric, its host here, as Android would, and prints what the main screen
 * shows, then writes a picture of the screen to target/calendar.png; it asserts nothing. Run by the
 * README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCalendar {

    private static String text(CalendarViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        CalendarViewActivity activity = Robolectric.buildActivity(CalendarViewActivity.class).setup().get();
        ImageView monthImage = (ImageView) activity.findViewById(R.id.img_month_name);
        for (int i = 0; i < 500 && monthImage.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EthiopicMonthNamesEnglish month = EthiopicMonthNamesEnglish.values()[activity.getCurrentDate().getMonth()];
        System.out.println("Month:     " + month.name() + " (" + month.getName() + ")");
        System.out.println("Year:      " + text(activity, R.id.txtYearDigit1) + text(activity, R.id.txtYearDigit2)
                + text(activity, R.id.txtYearDigit3) + text(activity, R.id.txtYearDigit4));
        System.out.println("Today:     " + text(activity, R.id.txtCurrentDate));
        ListView holidays = (ListView) activity.findViewById(R.id.lstHolidays);
        for (int i = 0; i < holidays.getAdapter().getCount(); i++) {
            Holiday holiday = (Holiday) holidays.getAdapter().getItem(i);
            System.out.println("Holiday:   " + holiday.getNameAmh() + " (" + holiday.getNameEng() + ")");
        }
        System.out.println("Gregorian: " + text(activity, R.id.txtConvertedGreg));
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/calendar.png");
        OutputStream out = new FileOutputStream(file);
        try {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Picture:   " + file.getAbsolutePath());
    }
}
