package com.selrovel.protocol.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** Time stamp at the start of a log line, e.g. "2024-05-01 13:05:09.120". */
    public static String formatForLog(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
    }

    /** Day part of a log file name, e.g. "20240501": one file per day. */
    public static String formatForFileName(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }
}
