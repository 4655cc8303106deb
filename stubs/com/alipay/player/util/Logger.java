// Stand-in for the Alipay player's logger (not served by any registry): writes to android.util.Log,
// under the tag "Player" when no tag is given.
package com.alipay.player.util;

import android.util.Log;

public class Logger {
    private static final String DEFAULT_TAG = "Player";

    public static void d(String message) {
        Log.d(DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(DEFAULT_TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
