/*
 * Runs a subclass hook for an uncaught exception, then logs a summary with thread, process and
 * cause. In debug mode it then opens the stack trace screen. Whatever happens, the process is then
 * killed. A static flag lets only the first crash take this path.
 */
package com.milavan.sdk.common.bug;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.milavan.sdk.CourierSDK;
import com.taobao.verify.Verifier;

public abstract class DefaultUncaughtHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = DefaultUncaughtHandler.class.getSimpleName();

    private Context context;

    /**
     * Static, so all instances share one flag; volatile lets a second crashing thread see it set.
     */
    private static volatile boolean mCrashing = false;

    public DefaultUncaughtHandler(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // A crash during handling returns here, yet the finally block still kills the process.
            if (mCrashing) {
                return;
            }
            mCrashing = true;
            // The hook runs first; if it throws, the summary is skipped and the catch logs that
            // failure.
            handleException(thread, ex);


            if (ex.getStackTrace().length > 0) ex.getStackTrace()[0].getClassName();
            StringBuilder msg = new StringBuilder();
            msg.append("\nFATAL EXCEPTION :").append("\n_____________________________________").append("\nThread: ")
                    .append(thread.getName()).append(" , ").append("tid: ").append(Process.myTid()).append(" , ").append("\nProcess pid: ").append(Process.myPid()).append(" , ")
                    .append("uid: ").append(Process.myUid()).append(" , ").append(ex.getCause()).append("\n_____________________________________");
            Log.e(TAG, msg.toString(), ex);
            if (CourierSDK.instance().isDebug()) {
                reportException(thread, ex);
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error: crash reporting", t);
        } finally {
            // Runs on every path, the early return included, so the process never outlives a
            // crash.
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Shows the crash stack trace in BugReportActivity.
     */
    protected void reportException(Thread thread, Throwable ex) {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
        Intent intent = new Intent(context, BugReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exceptionMsg", Log.getStackTraceString(ex));
        context.startActivity(intent);
    }

    protected abstract void handleException(Thread thread, Throwable ex);
}
