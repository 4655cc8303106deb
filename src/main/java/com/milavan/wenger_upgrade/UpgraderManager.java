/*
 * A singleton runs the app's self-upgrade in a fixed order. init stores the application context
 * and prepares the download manager, and it must come first: until it runs, startCheck returns at
 * once. startCheck queries the OTA flow, download fetches the package and compares its md5, and
 * showDialog and then install run on the main-thread handler. The volatile checking flag covers
 * the whole query-and-download chain, so a check requested while one is running is dropped. The
 * timer reposts itself on the same handler until it is cancelled.
 */
package com.milavan.wenger_upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.milavan.android.updatemanager.UpdateDownloader;
import com.milavan.android.updatemanager.UpdateUtils;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.nrpf.NRPFCallback;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_upgrade.process.NewUpgradePackageResult;
import com.milavan.wenger_upgrade.process.QueryOTAFlowStep;
import com.milavan.wenger_upgrade.upgrader.ActivityLifecycleManager;
import com.milavan.wenger_upgrade.upgrader.TBCDownloadManager;
import com.milavan.wenger_upgrade.upgrader.UpdateReporter;
import com.milavan.wenger_upgrade.view.UpgraderDialog;

import java.io.File;
import java.net.URI;

/**
 * The app's own upgrade: asks the OTA flow for this device (QueryOTAFlowStep), downloads a newer
 * package, checks its md5 and, when a dialog context is set and the dialog may show, offers to
 * install it. Checks can also run on a timer.
 */
public class UpgraderManager {

    private static final String TAG = "UpgraderManager";
    /**
     * Created eagerly, so getInstance hands every caller this one object and all of its state is
     * shared.
     */
    private static final UpgraderManager INSTANCE = new UpgraderManager();

    /**
     * Bound to the main looper, so the posted dialog work and every timer tick run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until init; startCheck uses that null to refuse to run.
     */
    private Context mContext;
    /**
     * May stay null; showDialog passes whether it is set on to the lifecycle check.
     */
    private Context mDialogContext;
    private boolean mCancelable = true;
    /**
     * Set by the caller's thread and cleared inside the query and download callbacks, which is why
     * it is volatile.
     */
    private volatile boolean checking;
    /**
     * Kept so cancelTimingCheckTask can remove exactly the runnable that was posted.
     */
    private Runnable timingTask;

    private UpgraderManager() {
    }

    public static UpgraderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // Prefers the application context so the singleton does not keep an Activity alive, and
        // falls back to ctx when that is null.
        mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        TBCDownloadManager.getInstance().init(mContext);
    }

    /** The first check after start: downloads a newer package but shows no dialog. */
    public void initCheck() {
        startCheck(false);
    }

    /** The context (an Activity) the upgrade dialog shows on, and whether it can be dismissed. */
    public void setShowUpgradeDialog(Context activity, boolean cancelable) {
        mDialogContext = activity;
        mCancelable = cancelable;
    }

    public void startCheck(final boolean showUpgradeDialog) {
        if (mContext == null || checking) {
            return;
        }
        // Set before the asynchronous query starts, so a second call made while the query is in
        // flight returns at the guard above.
        checking = true;
        new QueryOTAFlowStep().execute(NewUpgradePackageResult.class, new NRPFCallback.CallbackListener<NewUpgradePackageResult>() {
            @Override
            public void onCallback(NRPFResult<NewUpgradePackageResult> result) {
                // A failed query is handled the same way as an empty answer.
                NewUpgradePackageResult packageResult = result.isSuccess() ? result.getData() : null;
                // Stops on any of three cases: no result, no upgrade needed, or no package URL.
                // Only the second case logs "up to date".
                if (packageResult == null || !packageResult.isNeedUpgrade() || StringUtil.isNull(packageResult.getPackageUrl())) {
                    WLog.i(TAG, "no upgrade: " + (result.isSuccess() ? "up to date" : result.getError()));
                    checking = false;
                    return;
                }
                download(packageResult, showUpgradeDialog);
            }
        });
    }

    private void download(final NewUpgradePackageResult packageResult, final boolean showUpgradeDialog) {
        final long planId = packageResult.getPlanId();
        UpdateReporter.getInstance().reportDownloading(planId, "开始下载升级包");
        // Names the local file after the package's md5 and flow id, so the same package in the
        // same flow always gets the same file name.
        String fileName = packageResult.getMd5() + "_" + packageResult.getFlowId();
        TBCDownloadManager.getInstance().startDownload(packageResult.getPackageUrl(), fileName, new UpdateDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String apkPath, int status, String reason, long downloadId) {
                if (status != DownloadManager.STATUS_SUCCESSFUL) {
                    UpdateReporter.getInstance().reportDownloadFailed(planId, "下载中出现异常, 错误原因:" + reason);
                    checking = false;
                    return;
                }
                String localPath = null;
                try {
                    localPath = new URI(apkPath).getPath();
                } catch (Exception e) {
                    WLog.e(TAG, "bad package path: " + apkPath);
                }
                String md5 = UpdateUtils.getFileMd5(localPath);
                // An empty digest counts as a mismatch; the package is reported, its file removed
                // and the flag cleared.
                if (StringUtil.isNull(md5) || !StringUtil.equals(md5, packageResult.getMd5())) {
                    UpdateReporter.getInstance().reportDownloadFailed(planId, "升级包md5校验失败");
                    // String.valueOf keeps the File constructor from being handed null.
                    new File(String.valueOf(localPath)).delete();
                    checking = false;
                    return;
                }
                // Stored on the result so install can later find the file.
                packageResult.setLocalApkPath(localPath);
                UpdateReporter.getInstance().reportWaitInstall(planId, "升级包已下载，等待安装");
                // Cleared before the dialog appears, so a new check may start while the user is
                // still deciding.
                checking = false;
                if (showUpgradeDialog) {
                    // Posted to the main handler because the dialog must be built on the UI
                    // thread, and this callback is not guaranteed to run there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(packageResult);
                        }
                    });
                }
            }

            @Override
            public void onDownloadProcess(long downloadId, float process) {
            }

            @Override
            public void onStartDownload(long downloadId) {
                WLog.d(TAG, "onStartDownload: " + downloadId);
            }
        });
    }

    private void showDialog(final NewUpgradePackageResult packageResult) {
        final Context context = mDialogContext;
        // The lifecycle manager decides, from the context and from whether one is set, if the
        // dialog may show now; when it says no, nothing happens.
        if (!ActivityLifecycleManager.getInstance().whetherToShowDialog(context, context != null, packageResult)) {
            return;
        }
        // Falls back to "发现新版本 " plus the version, e.g. 2.1.0 gives "发现新版本 2.1.0". The message is
        // the release note, or the notify description when the note is empty.
        UpgraderDialog.Builder builder = new UpgraderDialog.Builder(context)
                .setTitle(StringUtil.isNull(packageResult.getNotifyTitle()) ? "发现新版本 " + packageResult.getAppVersion() : packageResult.getNotifyTitle())
                .setMessage(StringUtil.isNull(packageResult.getReleaseNote()) ? packageResult.getNotifiyDes() : packageResult.getReleaseNote())
                .setCancelable(mCancelable && !packageResult.isForce())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        install(context, packageResult);
                    }
                });
        // A forced plan or a non-cancelable setting leaves only the install button, matching
        // setCancelable above.
        if (mCancelable && !packageResult.isForce()) {
            builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    private void install(Context context, NewUpgradePackageResult packageResult) {
        long planId = packageResult.getPlanId();
        try {
            File file = new File(packageResult.getLocalApkPath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // With the flag on and API 24 or later, the file goes out as a content URI under the
            // authority packageName + ".fileprovider", and read permission is granted to the
            // installer. Otherwise a plain file URI is used.
            if (WUpgrade.mUseFileProviderInstall && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            // Reported only after startActivity returns; any exception along the way, such as a
            // null local path, is reported as an install failure instead.
            UpdateReporter.getInstance().reportInstalling(planId, "应用等待安装中");
            WUpgrade.recordInstallationInfo(packageResult.getAppVersion(), planId);
        } catch (Exception e) {
            UpdateReporter.getInstance().reportInstallFailed(planId, "应用安装失败");
        }
    }

    /**
     * Checks every timeValue ms (first after one interval) until cancelTimingCheckTask; appId is
     * the app the check is for, logged (the OTA query takes the registered app).
     */
    public void startTimingCheckTask(final String appId, final long timeValue) {
        // Cancels first so only one timer runs at a time; a non-positive interval then leaves none
        // running.
        cancelTimingCheckTask();
        if (timeValue <= 0) {
            return;
        }
        timingTask = new Runnable() {
            @Override
            public void run() {
                WLog.i(TAG, "timing check: " + appId);
                startCheck(true);
                // Reposts after every tick, measured from when the tick starts. If a check is
                // still running, startCheck returns at once and that tick does nothing.
                handler.postDelayed(this, timeValue);
            }
        };
        handler.postDelayed(timingTask, timeValue);
    }

    public void cancelTimingCheckTask() {
        if (timingTask != null) {
            handler.removeCallbacks(timingTask);
            timingTask = null;
        }
    }
}
