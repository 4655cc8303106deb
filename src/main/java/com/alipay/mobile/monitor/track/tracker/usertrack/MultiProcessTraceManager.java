package com.alipay.mobile.monitor.track.tracker.usertrack;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.tracker.PageInfo;
import com.alipay.mobile.monitor.track.tracker.TraceInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.trace.BehaviorTrace;
import com.alipay.mobile.monitor.track.tracker.trace.StartupEvent;
import com.alipay.mobile.monitor.track.tracker.utils.ThreadUtils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 跨进程信息传递
 */
public class MultiProcessTraceManager {
    /**
     * Resolved once at class load from the log context's application context, so that context must
     * be set before this class is first used.
     */
    private static ContentResolver contentResolver = LoggerFactory.getLogContext().getApplicationContext().getContentResolver();
    private static Uri chinfoUri = Uri.parse("content://" + LoggerFactory.getLogContext().getApplicationContext().getPackageName()
            + ".spmtracker.chinfo");

    /**
     * 拷贝主进程最近一次 userPage 到子进程
     * @param selectionArgs 子进程页面信息
     */
    public static String getLastUserPageInMainProcess(String[] selectionArgs) {
        if (selectionArgs == null || selectionArgs.length == 0) {
            return null;
        }
        // The first selection arg is the child's serialized page, as sent by onPageCreate.
        String pageToken = selectionArgs[0];
        if (!TextUtils.isEmpty(pageToken)) {
            UserPage childUserPage = new UserPage(pageToken);
            UserPage lastUserPage = BehaviorTracker.getInstance().getCurrentUserPage();
            //跨进程时保存startupId
            StartupEvent startupEvent = BehaviorTrace.getStartupEvent();
            if(startupEvent != null) {
                if(lastUserPage == null) {
                    lastUserPage = new UserPage("", PageInfo.PageType.PageTypeNone);
                }
                lastUserPage.setStartupIdForMultiProcess(startupEvent.getStartupId());
                // Cleared so the startup id is handed to only one querying child.
                BehaviorTrace.clearStartup();
                return lastUserPage.getUserPageString();
            }
            if (lastUserPage != null) {
                //子进程新生成的页面
                if (!lastUserPage.getProcessName().equals(childUserPage.getProcessName())) {
                    return lastUserPage.getUserPageString();
                }
            }
        }
        return null;
    }

    /**
     * 检查上一级进程的userPage/startup
     * @param userPage
     */
    static void onPageCreate(UserPage userPage) {
        // Child-side only and gated by SpmTrackerEnableMultiProcess; query failures are swallowed,
        // leaving result null and the current page unchanged.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        //如果不是多进程开关则直接返回
        boolean multiProcessEnable = BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig()
                .queryBoolConfig("SpmTrackerEnableMultiProcess", false);
        if (!multiProcessEnable) {
            return;
        }
        String toPageToken = userPage.getUserPageString(); //子进程页面信息
        Cursor cursor = null;
        String result = null;
        try {
            if (contentResolver != null) {
                cursor = contentResolver.query(
                        chinfoUri,
                        new String[]{"loggingInfoNew"},
                        null,
                        new String[]{toPageToken},
                        null);
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    // Only the first column of the first row is read: the main process's
                    // serialized last page.
                    result = cursor.getString(0); //上个进程FromPage
                }
            }
        } catch (Throwable exception) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LoggerFactory.getTraceLogger().info("MultiProcessTraceManager", "checkProcess, result: " + result);
        // 多进程则更新相应的 userPage 信息
        if (!TextUtils.isEmpty(result)) {
            try {
                //生成上个进程的页面
                UserPage lastUserPage = new UserPage(result);
                //更新startupId到子进程
                if(lastUserPage.getStartupIdForMultiProcess() != null) {
                    BehaviorTracker.getInstance().doStartup(lastUserPage.getStartupIdForMultiProcess());
                }
                if (!TextUtils.isEmpty(lastUserPage.getPageToken())) {
                    BehaviorTracker.getInstance().setLastUserPage(lastUserPage);
                }
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().error("MultiProcessTraceManager", "multi process logging info update error", throwable);
            }
        }
    }

    /**
     * 子进程更新主进程最新的 userPage
     * @param userPage
     */
    static void updatePage(UserPage userPage) {
        // Sends the serialized page under the key and selection loggingInfoUpdate, which
        // updateUserPageInMainProcess reads; any failure is ignored.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        boolean multiProcessEnable = BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig()
                .queryBoolConfig("SpmTrackerEnableMultiProcess", false);
        if (!multiProcessEnable) {
            return;
        }
        String userPageInfo = userPage.getUserPageString();
        if (contentResolver != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("loggingInfoUpdate", userPageInfo);
                contentResolver.update(
                        chinfoUri,
                        contentValues,
                        "loggingInfoUpdate",
                        null);
            } catch (Throwable exception) {
                // ignore
            }
        }
    }

    /**
     * Main-process side of updatePage: an empty value is ignored, otherwise the rebuilt page
     * becomes current and is marked as coming from another process.
     */
    public static void updateUserPageInMainProcess(ContentValues contentValues) {
        String userPageInfo = (String) contentValues.get("loggingInfoUpdate");
        if (!TextUtils.isEmpty(userPageInfo)) {
            UserPage cpUserPage = new UserPage(userPageInfo);
            BehaviorTracker.getInstance().setLastUserPage(cpUserPage);
        }
    }

    /**
     * Unlike the page methods, nothing is sent when multi-process is off; with it on, the push
     * runs on the log executor or inline when none exists.
     */
    public static void updateTrace(final String pageToken, final TraceInfo traceInfo) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }

        if (traceInfo == null) {
            return;
        }
        if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig()
                .queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        pushTraceInfo(pageToken, traceInfo);
                    }
                });
            } else {
                pushTraceInfo(pageToken, traceInfo);
            }
        }
    }

    /**
     * Selection loggingInfoUpdateTrace carries the page token and serialized trace info to
     * updateTraceInMainProcess.
     */
    private static void pushTraceInfo(String pageToken, TraceInfo traceInfo) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        String traceInfoStr = traceInfo.getTraceInfoString();
        if (contentResolver != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("traceInfo", traceInfoStr);
                contentValues.put("pageToken", pageToken);
                contentResolver.update(
                        chinfoUri,
                        contentValues,
                        "loggingInfoUpdateTrace",
                        null);
            } catch (Throwable exception) {
                // ignore
            }
        }
    }

    /**
     * Both values must be non-empty. The page is looked up by token, falling back to the current
     * page when its token matches; parse or lookup errors are logged and the trace info is
     * dropped.
     */
    public static void updateTraceInMainProcess(ContentValues contentValues) {
        String pageToken = contentValues.getAsString("pageToken");
        String traceInfostr = contentValues.getAsString("traceInfo");
        if (TextUtils.isEmpty(pageToken) || TextUtils.isEmpty(traceInfostr)) {
            return;
        }
        try {
            TraceInfo traceInfo = new TraceInfo(traceInfostr);
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
            if (userPage == null && BehaviorTracker.getInstance().getCurrentUserPage().getPageToken().equals(pageToken)) {
                userPage = BehaviorTracker.getInstance().getCurrentUserPage();
            }
            if (userPage != null) {
                userPage.setTraceInfo(traceInfo);
            }
        } catch (Throwable exception) {
            LoggerFactory.getTraceLogger().error("MultiProcessTraceManager", "multi process trace info update error", exception);
        }
    }
}
