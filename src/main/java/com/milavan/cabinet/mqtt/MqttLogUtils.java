/*
 * Static logging front for the MQTT code: each level method forwards to the single installed
 * MqttLogger under the fixed tag MQTT, and only while debug mode is on.
 */
package com.milavan.cabinet.mqtt;

/**
 * MQ日志
 */
public class MqttLogUtils {
    private static String TAG = "MQTT";
    private static MqttLogger mLogger;
    private static boolean mDebug = false;

    /**
     * Drops the message when no logger is set or debug is off, which is the default, so setLogger
     * and setDebug(true) must both be called before anything is written; the other level methods
     * follow the same rule.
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

    public static synchronized MqttLogger getLogger() {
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

    public static synchronized void setLogger(MqttLogger logger) {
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
