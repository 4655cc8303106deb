/*
 * Sends every log call to the proxy installed by setLogProxy when one is set, and otherwise to
 * android.util.Log with the same tag, message and level. The proxy can be swapped or cleared at
 * any time from any thread. Each call reads it once and uses that value.
 */
package com.milavan.btlibrary.util;

import android.util.Log;

/**
 * 打印库日志：设置了 LogProxy 时交给它，否则写 Logcat
 */
public class PrintLog {

    public interface LogProxy {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);

        boolean isDebuggable();
    }

    /**
     * volatile so a proxy set on one thread is seen by log calls on other threads.
     */
    private static volatile LogProxy sLogProxy;

    public static void setLogProxy(LogProxy logProxy) {
        sLogProxy = logProxy;
    }

    public static LogProxy getLogProxy() {
        return sLogProxy;
    }

    public static void d(String tag, String msg) {
        // Read into a local once, so the null check and the call use the same proxy even if it
        // changes between them.
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.d(tag, msg);
        } else {
            // String.valueOf turns a null message into "null" for Logcat, while a proxy gets the
            // message unchanged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.v(tag, msg);
        } else {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.e(tag, msg, throwable);
        } else {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
