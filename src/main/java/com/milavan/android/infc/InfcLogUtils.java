/*
 * Static logging front that tags every message "Infc" and forwards it to the InfcLogger supplied
 * through setLogger; until a logger is set, every log call does nothing.
 */
package com.milavan.android.infc;

public class InfcLogUtils {

    private static String TAG = "Infc";
    private static InfcLogger mLogger;

    public static synchronized InfcLogger getLogger() {
        return mLogger;
    }

    public static synchronized void setLogger(InfcLogger logger) {
        InfcLogUtils.mLogger = logger;
    }

    public static void d(String msg) {
        // Reading mLogger once into a local means the null check and the call use the same
        // reference even if setLogger runs concurrently.
        InfcLogger logger = mLogger;
        if (logger != null) {
            logger.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        InfcLogger logger = mLogger;
        if (logger != null) {
            logger.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        InfcLogger logger = mLogger;
        if (logger != null) {
            logger.i(TAG, msg);
        }
    }

    public static void v(String msg) {
        InfcLogger logger = mLogger;
        if (logger != null) {
            logger.v(TAG, msg);
        }
    }

    public static void w(String msg) {
        InfcLogger logger = mLogger;
        if (logger != null) {
            logger.w(TAG, msg);
        }
    }
}
