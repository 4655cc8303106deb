/*
 * Forwards log calls to TLog, one method per level, but only on API 21 (LOLLIPOP) and later; on
 * older versions each call does nothing. Any Exception thrown by TLog is caught and printed, so an
 * Exception from logging never reaches the caller, while an Error would still propagate.
 */
package com.milavan.station.utils;

import android.os.Build;

import com.taobao.tao.log.TLog;

public class TLogWrapper {
    public static void logv(String bizName, String tag, String msg) {
        try {
            // Below API 21 the message is dropped with no fallback to android.util.Log.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TLog.logv(bizName, tag, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logd(String bizName, String tag, String msg) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TLog.logd(bizName, tag, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logi(String bizName, String tag, String msg) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TLog.logi(bizName, tag, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logw(String bizName, String tag, String msg) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TLog.logw(bizName, tag, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the throwable along with the message; the three-argument loge below logs the message
     * alone.
     */
    public static void loge(String bizName, String tag, String msg, Throwable tr) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TLog.loge(bizName, tag, msg, tr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loge(String bizName, String tag, String msg) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TLog.loge(bizName, tag, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
