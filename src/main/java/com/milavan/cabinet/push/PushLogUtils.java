/*
 * Static logging front for the push code, working like MqttLogUtils but with the tag PUSH and its
 * own logger and debug flag, so the two are switched on separately.
 */
package com.milavan.cabinet.push;

/**
 * Push库的日志工具
 */
public class PushLogUtils {
    private static String TAG = "PUSH";
    private static PushLogger mLogger;
    private static boolean mDebug = false;

    /**
     * Output needs both a logger from setLogger and setDebug(true); with either missing, this and
     * the other level methods discard the message.
     */
    public static void d(String msg) {
        if (mLogger != null && isDebug()) {
            mLogger.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (mLogger != null && isDebug()) {
            mLogger.e(TAG, msg);
        }
    }

    public static synchronized PushLogger getLogger() {
        return mLogger;
    }

    public static void i(String msg) {
        if (mLogger != null && isDebug()) {
            mLogger.i(TAG, msg);
        }
    }

    public static synchronized boolean isDebug() {
        return mDebug;
    }

    public static synchronized void setDebug(boolean debug) {
        mDebug = debug;
    }

    public static synchronized void setLogger(PushLogger logger) {
        mLogger = logger;
    }

    public static void v(String msg) {
        if (mLogger != null && isDebug()) {
            mLogger.v(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (mLogger != null && isDebug()) {
            mLogger.w(TAG, msg);
        }
    }
}
