// Stand-in for the Ariver kernel's logger (not served by any registry): writes to android.util.Log.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

/**
 * PREFIX is added only by makeLogTag. Every logging method passes its tag to android.util.Log
 * unchanged.
 */
public class RVLogger {
    private static final String PREFIX = "AriverKernel:";

    public static String makeLogTag(String tag) {
        return PREFIX + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
