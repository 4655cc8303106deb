/*
 * Static logging facade for the camera code: each call wraps the tag with the module prefix and
 * hands it to a LogProxyWorker. By default that worker writes to android.util.Log at the matching
 * level. isEnabled always returns true, so callers that guard message building with it always
 * build their messages.
 */
package com.alipay.mobile.antcamera.utils;

import android.util.Log;

/**
 * 日志委托类.
 */
public class LogCameraProxy {
    private static final String MODULE_PREFIX = "[MFCamera]";

    public static boolean isEnabled() {
        return true;
    }

    public static void debug(String tag, String message) {
        if(null != worker) {
            worker.debug(formatTag(MODULE_PREFIX, tag), message);
        }
    }

    public static void info(String tag, String message) {
        if(null != worker) {
            worker.info(formatTag(MODULE_PREFIX, tag), message);
        }
    }

    public static void error(String tag, String message) {
        if(null != worker) {
            worker.error(formatTag(MODULE_PREFIX, tag), message);
        }
    }

    public static void error(String tag, Throwable tr) {
        if(null != worker) {
            // The Throwable is turned into its full stack trace text and logged at error level.
            worker.error(formatTag(MODULE_PREFIX, tag), Log.getStackTraceString(tr));
        }
    }

    public static void warn(String tag, String message) {
        if(null != worker) {
            worker.warn(formatTag(MODULE_PREFIX, tag), message);
        }
    }

    private static String formatTag(String module, String tag) {
        // Tag "CameraUtils" becomes "[[MFCamera],CameraUtils]", because MODULE_PREFIX already
        // carries its own brackets.
        return "[" + module + "," + tag + "]";
    }

    /**
     * 底层代理接口.
     */
    public interface LogProxyWorker {
        int debug(String tag, String message);

        int info(String tag, String message);

        int warn(String tag, String message);

        int error(String tag, String message);
    }

    /**
     * Default worker, set when the class is initialized; each method returns the int that
     * android.util.Log gives back.
     */
    private static LogProxyWorker worker = new LogProxyWorker() {
        @Override
        public final int debug(String tag, String message) {
            return Log.d(tag, message);
        }

        @Override
        public final int info(String tag, String message) {
            return Log.i(tag, message);
        }

        @Override
        public final int warn(String tag, String message) {
            return Log.w(tag, message);
        }

        @Override
        public final int error(String tag, String message) {
            return Log.e(tag, message);
        }

    };
}
