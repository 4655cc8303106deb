/*
 * Sends upgrade-progress reports for a plan of this device to the server, reading the device id
 * and product code from WBasic on every attempt. Each report method logs a track entry and then
 * calls the six-argument reportStatus. That method stores the status locally through
 * UpdateStorageManager on the first attempt only, then posts a SyncStatusRequest asynchronously.
 * Failed posts are rescheduled on a single-thread executor with a linearly growing delay. The
 * cancel, failure and success reports clear the AppUpdateHelper updating flag as soon as the
 * request is queued.
 */
package com.milavan.wenger_upgrade.upgrader;

import android.content.Context;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_upgrade.upgrader.model.SyncStatusRequest;
import com.milavan.wenger_upgrade.upgrader.model.UpdateStatus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UpdateReporter {
    private static final String TAG = "UpdateReporter";
    /**
     * Created eagerly as the only instance; it owns the retry executor for every plan.
     */
    private static UpdateReporter instance = new UpdateReporter();
    private Context mContext;
    private static final int MAX_RETRY_COUNT = 10;
    /**
     * Has a single worker thread, so pending retries run strictly one at a time.
     */
    private final ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);

    /**
     * 对应计划状态的更新
     */
    public static final int STATUS_UPDATE = 1;
    /**
     * Plan status used only by the two cancel reports; all other reports send STATUS_UPDATE.
     */
    public static final int STATUS_ROLLBACK = 2;

    public static UpdateReporter getInstance() {
        return instance;
    }

    private UpdateReporter() {
    }

    /**
     * Negative plan ids return here without a track entry or a report; a plan id of 0 is caught
     * inside reportStatus instead.
     */
    public void reportDownloadCanceled(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackE(TAG, "[取消安装]" + tips);
        reportStatus(planId, UpdateStatus.CANCEL_PACKAGE_DOWNLOAD, STATUS_ROLLBACK, tips);
        // Does not wait for the server, so the flag is already false while the cancel report may
        // still be retrying.
        AppUpdateHelper.getInstance().setUpdating(false);
    }

    public void reportDownloadFailed(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackE(TAG, "[下载失败] " + tips);
        reportStatus(planId, UpdateStatus.PACKAGE_DOWNLOAD_FAIL, tips, new ReportCallback() {
            @Override
            void onSuccess(Object obj) {
                // Called only after a successful send; it removes the failure status that
                // reportStatus stored for this plan before sending.
                UpdateStorageManager.getInstance().removeUpdateStatus(String.valueOf(planId));
            }

            @Override
            void onError(HttpResponse.Error error) {
            }
        });
        AppUpdateHelper.getInstance().setUpdating(false);
    }

    public void reportDownloading(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackI(TAG, "[下载中]" + tips);
        reportStatus(planId, UpdateStatus.PACKAGE_DOWNLOADING, tips);
    }

    public void reportInstallCanceled(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackE(TAG, "[取消安装] " + tips);
        reportStatus(planId, UpdateStatus.CANCEL_INSTALL, STATUS_ROLLBACK, tips);
        AppUpdateHelper.getInstance().setUpdating(false);
    }

    public void reportInstallFailed(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackE(TAG, "[安装失败] " + tips);
        reportStatus(planId, UpdateStatus.INSTALL_FAILED, tips, new ReportCallback() {
            @Override
            void onSuccess(Object obj) {
                // Only the saved update result is cleared here; the failure status stored for the
                // plan stays.
                UpdateStorageManager.getInstance().removeUpdateResult();
            }

            @Override
            void onError(HttpResponse.Error error) {
            }
        });
        AppUpdateHelper.getInstance().setUpdating(false);
    }

    public void reportInstallSuccess(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackI(TAG, "[安装成功] " + tips);
        reportStatus(planId, UpdateStatus.INSTALL_SUCCESS, tips, new ReportCallback() {
            @Override
            void onSuccess(Object obj) {
                // After a successful send nothing remains stored for this plan: both the result
                // and the status entry go.
                UpdateStorageManager.getInstance().removeUpdateResult();
                UpdateStorageManager.getInstance().removeUpdateStatus(String.valueOf(planId));
            }

            @Override
            void onError(HttpResponse.Error error) {
            }
        });
        AppUpdateHelper.getInstance().setUpdating(false);
    }

    public void reportInstalling(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackI(TAG, "[安装中] " + tips);
        reportStatus(planId, UpdateStatus.INSTALL_PROCESSING, tips);
    }

    public void reportUpdateInvalid(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackI(TAG, "[无效的安装包]" + tips);
        reportStatus(planId, UpdateStatus.INVALID, tips);
    }

    public void reportWaitInstall(final long planId, String tips) {
        if (planId < 0) {
            return;
        }
        OTAUpdateManager.updateTrackI(TAG, "[等待安装] " + tips);
        reportStatus(planId, UpdateStatus.INSTALL_WAITING, tips);
    }

    /**
     * Defaults to plan status STATUS_UPDATE, no callback and retry count 0.
     */
    public void reportStatus(final long planId, UpdateStatus updateStatus, String msg) {
        reportStatus(planId, updateStatus, STATUS_UPDATE, msg);
    }

    public void reportStatus(final long planId, UpdateStatus updateStatus, int planStatus, String msg) {
        reportStatus(planId, updateStatus, planStatus, msg, null, 0);
    }

    public void reportStatus(final long planId, UpdateStatus updateStatus, String msg, ReportCallback callback) {
        reportStatus(planId, updateStatus, STATUS_UPDATE, msg, callback, 0);
    }

    /**
     * Entry point for first attempts (retryCount 0) and for scheduled retries (retryCount 1 and
     * up); only first attempts touch local storage.
     */
    public void reportStatus(final long planId, final UpdateStatus updateStatus, final int planStatus,
                             final String msg, final ReportCallback callback, final int retryCount) {
        WLog.i(TAG, "上报升级状态信息：planId=" + planId + ",status=" + UpdateStatus.getMsg(updateStatus.status));
        // Plan 0 produces the log line above but no storage write and no request.
        if (0 == planId) {
            return;
        }
        final SyncStatusRequest request = new SyncStatusRequest();
        request.planId = planId;
        request.msg = msg;
        request.status = updateStatus.status;
        request.planStatus = planStatus;
        // Read again on every attempt, so each retry carries the current values from WBasic.
        request.deviceId = WBasic.getUniqueId();
        request.productCode = WBasic.getProductCode();

        UpdateStatus.isValidStatus(UpdateStorageManager.getInstance().getUpdateStatus(String.valueOf(planId)), updateStatus.status);
        if (0 == retryCount) {
            // A failure status replaces whatever was stored for the plan. The new status is written
            // before sending, so local state moves on even if the report never reaches the server.
            // Retries do not repeat these writes.
            if (UpdateStatus.isFailStatus(updateStatus.status)) {
                UpdateStorageManager.getInstance().removeUpdateStatus(String.valueOf(planId));
            }
            UpdateStorageManager.getInstance().setUpdateStatus(String.valueOf(planId), updateStatus.status);
        }

        // One callback object serves the whole retry chain: onError fires after each failed
        // attempt, and onSuccess fires once, on the attempt that succeeds.
        HttpHelperTio.asyncRequest(request, null, new HttpHelperTio.CallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (null != callback) {
                    callback.onSuccess(data);
                }
                WLog.i(TAG, "上报升级状态成功：planId=" + planId + ",status=" + UpdateStatus.getMsg(updateStatus.status));
            }

            @Override
            public void onError(HttpResponse.Error error) {
                if (null != callback) {
                    callback.onError(error);
                }
                // The first failure gives count 1, which is also the count the scheduled retry
                // runs with.
                final int newRetryCount = retryCount + 1;
                WLog.e(TAG, "上报升级状态失败：planId=" + planId + ",status=" + UpdateStatus.getMsg(updateStatus.status)
                        + ", error:" + error.msg);
                // 重试处理
                retryReport(planId, updateStatus, planStatus, msg, callback, newRetryCount);
            }
        });
    }

    /**
     * For failure statuses, counts above MAX_RETRY_COUNT stop the chain: with the limit at 10, a
     * failure report is sent at most 11 times, once first and then ten retries. Non-failure
     * statuses are rescheduled after every error with no limit.
     */
    private void retryReport(final long planId, final UpdateStatus updateStatus,
                             final int planStatus, final String msg, final ReportCallback callback, final int retryCount) {
        if (UpdateStatus.isFailStatus(updateStatus.status)) {
            if (retryCount > MAX_RETRY_COUNT) {
                WLog.e(TAG, "升级计划" + planId + "达到最大失败重试次数");
                return;
            }
        }
        // 500 ms plus ten seconds per count: count 1 waits 10500 ms, count 2 waits 20500 ms and
        // count 10 waits 100500 ms.
        long delayMillis = 500 + retryCount * 10 * 1000;
        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                reportStatus(planId, updateStatus, planStatus, msg, callback, retryCount);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * The abstract methods are package-private, so implementations have to sit in this package.
     */
    public static abstract class ReportCallback {
        abstract void onSuccess(Object obj);

        abstract void onError(HttpResponse.Error error);
    }
}
