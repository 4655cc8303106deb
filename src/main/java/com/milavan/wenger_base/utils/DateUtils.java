/*
 * Gives the current time and formats dates. Every current-time method goes through
 * getCurrentDateToLong, so all of them share the TimeService clock rather than the device clock.
 */
package com.milavan.wenger_base.utils;

import com.milavan.wenger_base.time.TimeService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the wenger modules, read from the synchronised clock of {@link TimeService}.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date getCurrentDate() {
        return new Date(getCurrentDateToLong());
    }

    public static long getCurrentDateToLong() {
        return TimeService.currentTimeMillis();
    }

    public static String getCurrentDateStr() {
        return getParseDateToStr(getCurrentDate());
    }

    public static String getParseDateToStr(Date date) {
        return getParseDateToStr(date, DEFAULT_PATTERN);
    }

    public static String getParseDateToStr(Date date, String pattern) {
        // A null date gives "" instead of an exception.
        if (date == null) {
            return "";
        }
        // Builds a new formatter on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
