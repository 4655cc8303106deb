/*
 * Stand-in for a helper of the TLog client that the AliUser SDK's log writes through (its
 * two-argument forms take a tag and a message, the three-argument forms add a throwable). Writes
 * to android.util.Log at the level its caller (AliUserLog) uses each form for.
 */
package com.taobao.tao.log;

import android.util.Log;

public class a_2 {
    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void a(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
