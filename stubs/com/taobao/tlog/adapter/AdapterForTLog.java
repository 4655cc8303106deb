/*
 * Stand-in for TLog's adapter entry point (com.taobao.tlog.adapter.AdapterForTLog); forwards to
 * the TLog stand-in.
 */
package com.taobao.tlog.adapter;

import com.taobao.tao.log.TLog;

public class AdapterForTLog {

    public static void logi(String tag, String msg) {
        TLog.logi(tag, msg);
    }

    public static void logi(String module, String tag, String msg) {
        TLog.logi(module, tag, msg);
    }

    public static void loge(String tag, String msg) {
        TLog.loge(tag, msg);
    }

    public static void loge(String module, String tag, String msg) {
        TLog.loge(module, tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        TLog.loge(tag, msg, tr);
    }
}
