/*
 * Installed as an uncaught-exception handler, it appends a timestamped stack trace to the cabinet
 * error-log directory, logs the throwable, then passes it to AppUtils.restartApp with the
 * app_crash_restart_tips text and a 5000L argument.
 */
package com.milavan.cabinet.iot.exception.crash;

import android.app.Application;

import com.milavan.cabinet.iot.R;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.AppUtils;
import com.milavan.cabinet.iot.common.utils.DateTimeUtils;
import com.milavan.cabinet.iot.config.FileExternalStorage;
import com.elvishew.xlog.internal.util.StackTraceUtil;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {


    public static final String TAG = "AppCrashHandler";
    Application application;

    public AppCrashHandler(Application application) {

        this.application = application;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        restartApp(ex);
        return false;
    }

    private void restartApp(Throwable ex) {
        // Each entry is the time as yyyy-MM-dd HH:mm:ss, four spaces, then the full stack trace,
        // and it is written before the restart call is made.
        IOTLogUtils.writeFile(FileExternalStorage.getCabinetErrorLogsDirectory().getAbsolutePath(),"", DateTimeUtils.getDateTime("yyyy-MM-dd HH:mm:ss")+ "    " + StackTraceUtil.getStackTraceString(ex));
        IOTLogUtils.e(TAG,ex);
        AppUtils.restartApp(application.getApplicationContext(), ex, application.getString(R.string.app_crash_restart_tips), 5000L);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The trace goes to standard error first, then handleException does the file log, app log
        // and restart.
        e.printStackTrace();
        handleException(e);
    }
}
