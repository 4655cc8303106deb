/*
 * Detects ANRs of this app by watching /data/anr/ for written trace files, then polling
 * ActivityManager for a not-responding process. If the report matches this app's package name and
 * pid, it logs the long message, appends it with a timestamp to the cabinet error log directory,
 * and asks AppUtils to restart the app. Call getInstance with a context before startANRWatch,
 * because the callback reads the static context when an event arrives.
 */
package com.milavan.cabinet.iot.exception.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;

import com.milavan.cabinet.iot.R;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.AppUtils;
import com.milavan.cabinet.iot.common.utils.CommonUtils;
import com.milavan.cabinet.iot.common.utils.DateTimeUtils;
import com.milavan.cabinet.iot.config.FileExternalStorage;

import java.util.List;

public class ANRHandler {

    private static final String TAG = "ANRHandler";

    private ANRFileObserver mFileObserver;


    public static ANRHandler instance = new ANRHandler();

    private ANRHandler() {
    }

    private static Context mContext;

    /**
     * Overwrites the shared static context on each call and returns the single eagerly created
     * instance.
     */
    public static ANRHandler getInstance(Context context) {
        mContext = context;
        return instance;
    }

    /**
     * 查询进程错误状态信息，每500ms轮询一次直至超时
     *
     * @return 处于anr状态的进程信息，超时未找到返回null
     */
    protected ActivityManager.ProcessErrorStateInfo findProcessErrorStateInfo(Context context,
                                                                              long timeout) {
        timeout = (timeout < 0) ? 0 : timeout;
        ActivityManager activity = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Division rounds down, and the loop polls loopCnt + 1 times with a 500 ms sleep after
        // each poll. For example, 5000 gives 11 polls and up to 5.5 s of waiting, while 0 (or any
        // negative value) still polls once and sleeps 500 ms.
        long loopCnt = timeout / 500;
        for (int i = 0; ; ) {
            List<ActivityManager.ProcessErrorStateInfo> errors = activity.getProcessesInErrorState();
            if (!CommonUtils.isEmpty(errors)) {
                for (ActivityManager.ProcessErrorStateInfo error : errors) {
                    // 如果是anr错误
                    if (error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        // Returns the first not-responding entry, which may belong to another
                        // process; the caller checks name and pid.
                        return error;
                    }
                }
            }
            SystemClock.sleep(500);
            if (i++ < loopCnt) {
                continue;
            }
            break;
        }

        return null;
    }

    /**
     * 启动监听anr异常
     */
    public void startANRWatch() {
        mFileObserver = new ANRFileObserver("/data/anr/", new IANRCallback() {
            @Override
            public void onANRDetected() {
                // 调试器已连接时不处理
                if (Debug.isDebuggerConnected()) {
                    return;
                }
                // Waits up to about 5.5 s on the observer's event thread before giving up with
                // null.
                ActivityManager.ProcessErrorStateInfo errorStateInfo = findProcessErrorStateInfo(mContext, 5000);
                String appName = mContext.getPackageName();
                // 仅处理本进程的anr
                if (errorStateInfo != null && errorStateInfo.processName.equals(appName) && errorStateInfo.pid == Process.myPid()) {
                    IOTLogUtils.e(TAG, "APP ANR======>error message:" + errorStateInfo.longMsg);
                    IOTLogUtils.writeFile(FileExternalStorage.getCabinetErrorLogsDirectory().getAbsolutePath(), "", DateTimeUtils.getDateTime("yyyy-MM-dd HH:mm:ss") + "    " + errorStateInfo.longMsg);
                    AppUtils.restartApp(mContext, null, mContext.getString(R.string.app_anr_restart_tips), 5000);
                }
            }
        });
        try {
            mFileObserver.startWatching(); //开始监听

        } catch (Exception e) {
            // If watching cannot start, the observer is dropped and no ANR detection runs.
            mFileObserver = null;
        }
    }
}
