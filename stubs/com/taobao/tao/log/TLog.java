/*
 * Stand-in for the TLog client (com.taobao.tao.log.TLog), the maker's on-device log collector.
 * Writes each line to android.util.Log under "module.tag".
 */
package com.taobao.tao.log;

import android.util.Log;

public class TLog {

    private static String tag(String module, String tag) {
        return module == null ? String.valueOf(tag) : module + "." + tag;
    }

    /**
     * Every level goes straight to logcat: no level set on TLogInitializer filters it and no log
     * file is written, unlike the real TLog, which keeps its own files.
     */
    public static void logv(String module, String tag, String msg) {
        Log.v(tag(module, tag), String.valueOf(msg));
    }

    public static void logd(String module, String tag, String msg) {
        Log.d(tag(module, tag), String.valueOf(msg));
    }

    public static void logi(String module, String tag, String msg) {
        Log.i(tag(module, tag), String.valueOf(msg));
    }

    public static void logw(String module, String tag, String msg) {
        Log.w(tag(module, tag), String.valueOf(msg));
    }

    public static void loge(String module, String tag, String msg) {
        Log.e(tag(module, tag), String.valueOf(msg));
    }

    public static void logv(String tag, String msg) {
        logv(null, tag, msg);
    }

    public static void logd(String tag, String msg) {
        logd(null, tag, msg);
    }

    public static void logi(String tag, String msg) {
        logi(null, tag, msg);
    }

    public static void logw(String tag, String msg) {
        logw(null, tag, msg);
    }

    public static void loge(String tag, String msg) {
        loge(null, tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(String.valueOf(tag), String.valueOf(msg), tr);
    }

    public static void loge(String module, String tag, String msg, Throwable tr) {
        Log.e(tag(module, tag), String.valueOf(msg), tr);
    }
}
