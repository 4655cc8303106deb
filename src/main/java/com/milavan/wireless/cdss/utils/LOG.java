package com.milavan.wireless.cdss.utils;

import android.util.Log;

/**
 * Plain log of the sync service classes, tag "CDSS"; debug lines only with debugMode on.
 */
public class LOG {
    private static final String TAG = "CDSS";
    public static boolean debugMode = false;

    public static void d(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
