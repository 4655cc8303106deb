// Stand-in for the ARTVC video call library's log wrapper (the library's API classes are not
// served by any registry): writes to android.util.Log.
package com.alipay.mobile.artvccore.api.wrapper.log;

public class Log {
    public static void D(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void D(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    /** A line that is always printed, for config and state changes. */
    public static void P(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void W(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void E(String tag, Throwable tr, String msg) {
        android.util.Log.e(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
