/*
 * Keeps the current startup id and its utm value for the tracker. They are set either from a
 * startup URL or, in a lite process, read once from a content provider. getStartup joins them as
 * id|utm, the same form init() splits.
 */
package com.alipay.mobile.monitor.track.tracker.trace;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;

public class StartupManager {

    private static String startupId;
    private static String startupUtm;

    /**
     * The id is always replaced. The utm comes from the URL's alputm query parameter, and an empty
     * URL or a parse failure leaves it null.
     */
    public static void updateStartup(String newStartupId, String newStartupUrl) {
        startupId = newStartupId;
        if (!TextUtils.isEmpty(newStartupUrl)) {
            try {
                startupUtm = Uri.parse(newStartupUrl).getQueryParameter("alputm");
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().error("StartupManager", "parse startupUrl error ", throwable);
                startupUtm = null;
            }
        } else {
            startupUtm = null;
        }
    }

    /**
     * Does nothing outside a lite process or when kStarupTransEnable is off. Otherwise it reads
     * the startup column of the first row from the app's spmtracker.chinfo provider. Query
     * failures are swallowed and leave the fields unchanged.
     */
    public static void init() {
        if (!LoggerFactory.getProcessInfo().isLiteProcess()) {
            return;
        }
        if (!BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("kStarupTransEnable", false)) {
            return;
        }
        String result = null;
        ContentResolver contentResolver = LoggerFactory.getLogContext().getApplicationContext().getContentResolver();
        Uri uri = Uri.parse("content://" + LoggerFactory.getLogContext().getApplicationContext().getPackageName() + ".spmtracker.chinfo");
        if (contentResolver != null) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, new String[]{"startup"}, null, null, null);
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } catch (Throwable throwable) {
                //doNothing
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LoggerFactory.getTraceLogger().info("StartupManager", "init startup, result: " + result);
        if (!TextUtils.isEmpty(result)) {
            int index = result.indexOf("|");
            // The separator needs text on both sides. abc|x gives id abc and utm x, while |x
            // (index 0) and abc| (index 3 = length - 1) are ignored and keep the old values.
            if (index > 0 && index < result.length() - 1) {
                startupId = result.substring(0, index);
                startupUtm = result.substring(index + 1);
            }
        }
    }

    public static String getStartupId() {
        return startupId;
    }

    public static String getStartupUtm() {
        return startupUtm;
    }

    /**
     * Returns an empty string when there is no id. Otherwise string concatenation writes a null
     * utm as the text null.
     */
    public static String getStartup() {
        if (TextUtils.isEmpty(startupId)) {
            return "";
        }
        return startupId + "|" + startupUtm;
    }
}
