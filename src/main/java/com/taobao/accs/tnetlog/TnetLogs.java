/*
 * Builds the path for a named TNet log file. It prefers an app-specific external directory and
 * falls back to private internal storage.
 */
package com.taobao.accs.tnetlog;

import android.content.Context;

import com.taobao.accs.utl.ALog;

import java.io.File;

public class TnetLogs {

    /**
     * 获取TnetLog文件路径
     */
    public static String getTnetLogFilePath(Context context, String tnetFileName) {
        String logFilePath = null;
        try {
            File directory = context.getExternalFilesDir("tnetlogs");
            // Falls back when external storage is unavailable, absent or not writable.
            if (directory == null || !directory.exists() || !directory.canWrite()) {
                directory = context.getDir("logs", Context.MODE_PRIVATE);
            }
            ALog.d("AccsTracer", "getTnetLogFilePath :" + directory);
            // The file name is lowercased; any throwable, including a null name, leaves the result
            // null.
            logFilePath = directory + "/" + tnetFileName.toLowerCase();
        } catch (Throwable e) {
            ALog.e("AccsTracer", "getTnetLogFilePath", e);
        }
        return logFilePath;
    }
}
