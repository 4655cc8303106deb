/*
 * Reports operation events (clicks, keys, screen on and off) as UT control hits under the page
 * "Page_Operation". It reports only while enable is true and the current time falls strictly
 * between today's startTime and endTime. Those times are strings appended to today's date, and
 * string2Time parses the result with a pattern chosen by its length.
 */
package com.milavan.station.common_business.utils.statistics;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class OperationMonitor {

    /**
     * Off by default; when it is on, isEnable also needs startTime and endTime, which it appends
     * to today's date.
     */
    public static boolean enable = false;
    public static String startTime;
    public static String endTime;
    private static final String TAG = "OperationMonitor";

    private static boolean isEnable() {
        if (!enable) return false;
        // Worked example: the date part is 10 characters, so "09:30" gives a 16-character string
        // parsed with HH:mm, while "09:30:00" gives 19 characters and falls to the seconds
        // pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateString = dateFormat.format(new Date());
        long start = string2Time(dateString + " " + startTime);
        long end = string2Time(dateString + " " + endTime);
        new StringBuilder().append("enable:").append(enable).append(",startTime:").append(start)
                .append(",endTime:").append(end);
        // Both comparisons are strict. An unparseable start becomes 0, which leaves only the end
        // as a limit, and an unparseable end becomes 0, so nothing passes.
        return ((System.currentTimeMillis() > start)
                && (System.currentTimeMillis() < end));
    }

    public static void reportOperationEvent(OperationType type, Map<String, String> params) {
        new StringBuilder().append("reportOperationEvent(").append(type.toString()).append(")");
        if (!isEnable()) {
            return;
        }
        // The operation type name becomes the control name of the hit.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Operation", type.toString());
        builder.setProperty("stationId", StationAndDeviceInfoUtils.getInstance().getStationId());
        builder.setProperty("deviceToken", StationAndDeviceInfoUtils.getDeviceToken());
        // Caller params are set after the station fields, so same-named keys replace them.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.setProperty(key, params.get(key));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Parsing with a ParsePosition returns null on failure instead of throwing.
     */
    private static Date string2Date(String str, String format) {
        if (str == null) return null;
        ParsePosition parser = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        return formatter.parse(str, parser);
    }

    /**
     * The string length chooses the pattern: 10 for a date alone, 16 for minutes, and anything
     * else for seconds.
     */
    private static long string2Time(String str) {
        int length = str.length();
        Date date;
        switch (length) {
            case 10:
                date = string2Date(str, "yyyy-MM-dd");
                break;
            case 16:
                date = string2Date(str, "yyyy-MM-dd HH:mm");
                break;
            default:
                date = string2Date(str, "yyyy-MM-dd HH:mm:ss");
        }
        // 0 stands for an unparseable input.
        if (date == null) return 0;
        return date.getTime();
    }

    public enum OperationType {
        Click,
        Key,
        ScreenOn,
        ScreenOff
    }
}
