package com.evnetro.ethiopian.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.evnetro.ethiopian.calendar.model.ethiopic.EthiopicMonthNamesEnglish;
import com.evnetro.ethiopian.calendar.model.holidays.Holiday;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric, its host here, as Android would, and prints what the main screen
 * shows, then writes a picture of the screen to target/calendar.png; it asserts nothing but that the
 * screen comes up. Run by the README's start command, not by the test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCalendar extends LaunchedCalendar {

    @Test
    public void start() throws Exception {
        EthiopicMonthNamesEnglish month = EthiopicMonthNamesEnglish.values()[activity.getCurrentDate().getMonth()];
        System.out.println("Month:     " + month.name() + " (" + month.getName() + ")");
        System.out.println("Year:      " + yearShown());
        System.out.println("Today:     " + text(R.id.txtCurrentDate));
        ListView holidays = (ListView) activity.findViewById(R.id.lstHolidays);
        for (int i = 0; i < holidays.getAdapter().getCount(); i++) {
            Holiday holiday = (Holiday) holidays.getAdapter().getItem(i);
            System.out.println("Holiday:   " + holiday.getNameAmh() + " (" + holiday.getNameEng() + ")");
        }
        System.out.println("Gregorian: " + text(R.id.txtConvertedGreg));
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
