package com.milavan.station.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time helpers: a calendar as "yyyy-MM-dd HH:mm:ss", and whether now lies in a daily hour window.
 */
public class TimerUtil {

    public static String getTime_nnnnyydd(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * True when the current hour is at or after startHour and before endHour (e.g. 8 and 20 hold
     * from 08:00 to 19:59). A window whose end is not after its start runs past midnight.
     */
    public static boolean isCurrentInTimeScope2(int startHour, int endHour) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (startHour < endHour) {
            return hour >= startHour && hour < endHour;
        }
        return hour >= startHour || hour < endHour;
    }
}
