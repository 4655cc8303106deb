/*
 * Static logging entry points that pass each tag and message, and any Throwable, straight to
 * static methods of a_2; the overloads without a message call the three-argument versions in this
 * class.
 */
package com.ali.user.mobile.log;

import com.taobao.tao.log.a_2;

public class AliUserLog {
    public static synchronized void init(boolean isTestBuild) {
    }


    /**
     * Prints the trace to standard error through Throwable.printStackTrace and does not forward to
     * a_2.
     */
    public static void printStackTraceAndMore(final Throwable e) {
        e.printStackTrace();
    }

    public static void i(String tag, String msg) {
        a_2.b(tag, msg);
    }

    public static void e(String tag, String msg) {
        a_2.d(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        AliUserLog.e(tag, "", e);
    }

    public static void e(String tag, String log, Throwable e) {
        a_2.b(tag, log, e);
    }


    public static void w(String tag, String msg, Throwable tr) {
        a_2.a(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        a_2.a(tag, msg);
    }

    public static void v(String tag, String msg) {

        a_2.a(tag, msg);

    }

    public static void w(String tag, String log) {
        a_2.c(tag, log);
    }

    public static void w(String tag, Throwable e) {
        AliUserLog.w(tag, "", e);
    }
}
