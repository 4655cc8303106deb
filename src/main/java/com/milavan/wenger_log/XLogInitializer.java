/*
 * Configures the com.milavan.android.log.CNLog library with a per-prefix directory under the app
 * cache, age and size limits, and a log level chosen from the debuggable flag. It can also start
 * the periodic upload monitor. It supplies BLMLog's cache directory as well.
 */
package com.milavan.wenger_log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.milavan.android.log.LogConfigs;
import com.milavan.wenger_log.tasks.XLogUploadTaskMonitor;

import java.io.File;

public class XLogInitializer {

    public static final String TAG = "XLogInitializer";

    public static File getInternalCacheBLMDirectory(Context context) {
        return getInternalCacheLogDirectory(context, "BLMLog");
    }

    public static File getInternalCacheLogDirectory(Context context, String name) {
        File dataStorageDir = context.getCacheDir();
        File file = new File(dataStorageDir.getAbsolutePath(), name);
        // Creates the directory on first use. If mkdirs fails, a RuntimeException is thrown, so
        // callers never receive null.
        if (!file.exists() && !file.mkdirs()) {
            throw new RuntimeException("mkdir error: " + file.getAbsolutePath());
        }
        return file;
    }

    public static void init(Context context, String fileNamePrefix, boolean monitor) {
        LogConfigs logConfigs = LogConfigs.getDefaultConfig();
        logConfigs.setFileNamePrefix(fileNamePrefix);
        // Keeps 7 days of logs, 350 MiB on disk in total and 50 MiB per file (50 * 1024 * 1024 =
        // 52,428,800 bytes).
        logConfigs.setLogSaveDays(7);
        logConfigs.setLogDiskMemSize(350 * 1024 * 1024);
        logConfigs.setSinglelogMaxSize(50 * 1024 * 1024);
        File file = getInternalCacheLogDirectory(context, fileNamePrefix);
        if (file != null) {
            logConfigs.setLogPath(file.getAbsolutePath());
        }
        // Debuggable builds log from VERBOSE and also print to logcat. Other builds log from INFO
        // and write to file only.
        com.milavan.android.log.CNLog.init(context, fileNamePrefix, logConfigs, isDebuggable(context) ? Log.VERBOSE : Log.INFO);
        com.milavan.android.log.CNLog.logcatPrinter.setEnable(isDebuggable(context));
        com.milavan.android.log.CNLog.filePrinter.setEnable(true);
        if (monitor) {
            XLogUploadTaskMonitor.init(context);
        }
    }

    /**
     * Any exception while reading the flags is swallowed and treated as not debuggable.
     */
    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }

        return debuggable;
    }

    public static void setXLogImp(XLogImp logImp) {
        XLog.setXLogImp(logImp);
    }
}
