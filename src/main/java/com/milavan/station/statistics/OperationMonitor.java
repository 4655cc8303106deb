/*
 * Sends Page_Operation control hits for clicks, keys and screen on/off, but only while enable is
 * true and the current time lies inside today's startTime to endTime window. The three static
 * fields are set from outside, and checkConfig turns the switch off when either bound is missing.
 * On each report, isEnable joins today's date with each HH:mm bound, parses the result through
 * string2Time, and checks that the current time lies strictly between the two results.
 */
package com.milavan.station.statistics;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.utils.StationDeviceUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class OperationMonitor {

    private static final String TAG = "OperationMonitor";

    public static boolean enable;   // 开关

    public static String startTime;   // 开始时间，格式：HH:mm

    public static String endTime;   // 结束时间，格式：HH:mm

    /*************************************** 上报函数 *********************************************/

    private static boolean isEnable() {
        if (!enable) {
            return false;
        }
        // With startTime "08:30", the string becomes "yyyy-MM-dd 08:30", which is 16 characters
        // and so selects the HH:mm pattern. A null bound yields "yyyy-MM-dd null", which fails to
        // parse and gives 0. A zero start lets any time pass, while a zero end blocks every time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateString = formatter.format(new Date());
        long start = string2Time(dateString + " " + startTime);
        long end = string2Time(dateString + " " + endTime);
        String enableString = "enable:" + enable + ",startTime:" + start + ",endTime:" + end;
        // Both bounds are exclusive, so a report exactly at either bound is dropped. A window
        // whose end is before its start never passes, which rules out a window across midnight.
        return System.currentTimeMillis() > start && System.currentTimeMillis() < end;
    }

    /**
     * A window needs both bounds; with either missing the monitor stays off.
     */
    public static void checkConfig() {
        if (startTime == null || endTime == null) {
            enable = false;
        }
    }

    public static void reportOperationEvent(OperationType type) {
        reportOperationEvent(type, null);
    }

    // 操作事件上报UT
    public static void reportOperationEvent(final OperationType type, Map<String, String> param) {
        final String subTag = "reportOperationEvent(" + type.toString() + ")";

        if (!isEnable()) {
            return;
        }

        // The operation type's name becomes the control name on the fixed Page_Operation page.
        UTHitBuilders.UTControlHitBuilder builder
                = new UTHitBuilders.UTControlHitBuilder("Page_Operation", type.toString());
        builder.setProperty("stationId", MilavanRuntime.getInstance().getStationId());
        builder.setProperty("deviceToken", StationDeviceUtils.getDeviceToken());
        // Caller params are set after stationId and deviceToken.
        if (param != null) {
            for (String key : param.keySet()) {
                builder.setProperty(key, param.get(key));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /********************************************************************************************/


    /*************************************** 工具函数 *********************************************/
    private static Date string2Date(String dateStr, String format) {
        if (dateStr != null) {
            ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
            // Parsing with a ParsePosition returns null when the text does not match, rather than
            // throwing. Text after a successful match is ignored.
            return formatter.parse(dateStr, pos);
        }
        return null;
    }

    private static long string2Time(String dateStr) {
        Date date = null;
        // The pattern is picked by length: 10 characters for a bare date, 16 for a date with
        // HH:mm, and any other length is tried with seconds. A failed parse returns 0.
        switch (dateStr.length()) {
            case 10://2015-10-12格式的数据
                date = string2Date(dateStr, "yyyy-MM-dd");
                break;
            case 16://2015-10-12 12:12 格式的数据
                date = string2Date(dateStr, "yyyy-MM-dd HH:mm");
                break;
            default:
                date = string2Date(dateStr, "yyyy-MM-dd HH:mm:ss");
                break;
        }
        if (date == null)
            return 0;
        return date.getTime();
    }
/********************************************************************************************/


    public enum OperationType {

        Click,

        Key,

        ScreenOn,

        ScreenOff,
    }

}
