/*
 * Writes messages under one fixed Android log tag, each prefixed with the caller-given location
 * and a colon.
 */
package com.milavan.sdk.async_task.utils;

import android.util.Log;

/**
 * Log lines of the task runner.
 */
public class CNLog {
    private static final String TAG = "AsyncTask";

    public static void i(String where, String msg) {
        Log.i(TAG, where + ": " + msg);
    }

    public static void e(String where, String msg, Throwable t) {
        Log.e(TAG, where + ": " + msg, t);
    }
}
