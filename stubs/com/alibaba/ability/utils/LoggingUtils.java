/*
 * Stand-in for LoggingUtils of the Alibaba "ability" SDK (com.alibaba.ability.utils), which no
 * public registry serves: writes error and info lines to the Android log.
 */
package com.alibaba.ability.utils;

import android.util.Log;

public final class LoggingUtils {
    /** The single instance, for Java callers of the Kotlin object form. */
    public static final LoggingUtils INSTANCE = new LoggingUtils();

    private LoggingUtils() {
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
