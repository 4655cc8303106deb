/*
 * Each call builds a new SimpleDateFormat in the default locale, so no formatter is shared between
 * threads; a null date gives an empty string.
 */
package com.milavan.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with a caller-given pattern.
 */
public class DateTimeUtil {

    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Takes epoch milliseconds; for example, 0 formats as the epoch in the device time zone.
     */
    public static String longToString(long millis, String pattern) {
        return dateToString(new Date(millis), pattern);
    }

    public static String getNowString(String pattern) {
        return dateToString(new Date(), pattern);
    }
}
