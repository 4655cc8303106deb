/*
 * Static wrappers that pass tag and message straight to android.util.Log; the three-argument e
 * also logs the throwable's stack trace.
 */
package com.milavan.sdk.humanactivities.utils;

import android.util.Log;

/**
 * Logging of the human-activities module.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
