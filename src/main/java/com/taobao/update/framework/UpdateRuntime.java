/*
 * Static global registry for the update code, which host code fills by assigning its public fields
 * before use. Most accessors first call checkInitialized, which throws unless the context, app
 * info and UI reminder are all set. showConfirm and showToast check this on the caller's thread,
 * then queue runnables on TaskExecutor that call uiReminder. requestUpdateList, getString and
 * getDownloader2 skip the check and depend only on their own fields.
 */
package com.taobao.update.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.taobao.downloader.Downloader;
import com.taobao.update.UpdateR;
import com.taobao.update.adapter.MtopAdapter;
import com.taobao.update.adapter.notify.UserAction;
import com.taobao.update.common.business.UpdateListRequest;
import com.taobao.update.utils.TaskExecutor;
import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.MtopResponse;

public class UpdateRuntime {
    /**
     * Optional; when null, getDownloader2 falls back to Downloader.getInstance().
     */
    public static IDownloader downloaderProvider;
    public static MtopAdapter mtopAdapter;
    public static String appName;
    public static String appTag;
    public static IUIReminder uiReminder;
    // Always String.class; only references Verifier.
    static Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
    public static int defaultThemeRes = UpdateR.Drawable2.taoMagIcon;

    public static Context context;
    public static IAppBaseInfo appBaseInfo;

    /**
     * Not guarded by checkInitialized, so mtopAdapter must already be assigned.
     */
    public static MtopResponse requestUpdateList(UpdateListRequest request){
        return mtopAdapter.getResponse(request);
    }


    /**
     * Throws on the first missing item, checked in the order context, appBaseInfo, uiReminder.
     * mtopAdapter and downloaderProvider are not checked.
     */
    private static void checkInitialized() {
        if (context == null){
            throw new RuntimeException("UpdateRuntime is not initlized : context is null");
        }
        if (appBaseInfo == null) {
            throw new RuntimeException("UpdateRuntime is not initlized : AppbaseInfo is null");
        }
        if (uiReminder == null) {
            throw new RuntimeException("UpdateRuntime is not initlized : UINotifier is null");
        }
    }

    public static Context getContext() {
        checkInitialized();
        return context;
    }
    public static String getTtid() {
        checkInitialized();
        return appBaseInfo.getTTID();
    }

    public static String getCity() {
        checkInitialized();
        return appBaseInfo.getCITY();
    }

    public static boolean isMiniPackage2() {
        checkInitialized();
        return appBaseInfo.isMiniPackage();
    }


    /**
     * The check runs before queuing, so a missing setup fails at the call site rather than inside
     * the queued task.
     */
    public static void showConfirm(String message, UserAction action) {
        checkInitialized();
        TaskExecutor.execute(new AlertRunnable(message, action));
    }

    public static void showToast(String toast) {
        checkInitialized();
        TaskExecutor.execute(new ToastRunnable(toast));
    }


    /**
     * Lets the host supply its own Downloader instead of the shared instance.
     */
    public interface IDownloader {
        // Always String.class; only references Verifier.
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        Downloader getDownloader();
    }

    /**
     * App details that the host supplies for the getTtid, getCity and isMiniPackage2 accessors.
     */
    public interface IAppBaseInfo {
        // Always String.class; only references Verifier.
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        public String getTTID();
        public String getCITY();
        public boolean isMiniPackage();
    }

    /**
     * Host UI callbacks for download status, confirmations and toasts.
     */
    public interface IUIReminder {
        // Always String.class; only references Verifier.
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        void notifyDownloadError(String message, int errorCode);
        void notifyDownloadProgress(int completeSize, int totalSize);
        void notifyDownloadFinish(String filePath, int size);

        void alertForConfirm(String msg, UserAction action);
        void toast(String toast);
    }



    /**
     * Reads the version of the app's own package and returns "1.0.0" if the package manager cannot
     * find it.
     */
    public static String getVersionName() {
        if (getContext() == null) {
            throw new RuntimeException("application is null");
        }
        String versionName;
        try {
            versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        return versionName;
    }

    /**
     * Replaces every literal "{app_name}" with appName; for example, "Update {app_name}" with
     * appName "Shop" gives "Update Shop". appName is used as a regex replacement, so any '$' or
     * '\' in it is treated specially.
     */
    public static String getString(int r) {
        String str = context.getString(r);
        return str.replaceAll("\\{app_name\\}", appName);
    }

    public static void logDebug(String log) {
        Log.d("update-sdk", log);
    }

    public static Downloader getDownloader2() {
        if (downloaderProvider == null)
            return Downloader.getInstance();
        return downloaderProvider.getDownloader();
    }
}
