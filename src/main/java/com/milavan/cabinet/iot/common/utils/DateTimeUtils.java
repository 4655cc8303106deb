/*
 * Formats the current time, or a given epoch-millisecond time, with a pattern in the default
 * locale and time zone. Each call builds a new SimpleDateFormat, so no formatter is shared across
 * threads.
 */
package com.milavan.cabinet.iot.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text.
 */
public class DateTimeUtils {

    public static String getDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The given epoch-millisecond time in the pattern. */
    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
