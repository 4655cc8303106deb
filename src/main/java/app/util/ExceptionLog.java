package app.util;

import android.util.Log;

/**
 * Writes caught exceptions to the system log.
 */
public class ExceptionLog {

    private static final String TAG = "ExceptionLog";

    public static void logException(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
