// Stand-in for the Beehive RTC room logger (not served by any registry): writes to android.util.Log.
package com.alipay.mobile.beehive.rtcroom.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
