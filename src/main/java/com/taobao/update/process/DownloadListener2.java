/*
 * Tracks one apk download for DownloadProcessor and writes the outcome into the shared TaskInfo.
 * downloadState starts at -1 and becomes 1 on finish or 0 on error. onFinish uses it together with
 * allSuccess to decide whether the task still counts as successful, then releases the latch that
 * execute waits on.
 */
package com.taobao.update.process;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.taobao.update.framework.TaskInfo;
import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

class DownloadListener2 implements DownloadListener {
    
    final DownloadProcessor processor;
    final boolean confirmed;
    final TaskInfo task;
    final CountDownLatch latch;
    int downloadState;

    DownloadListener2(final DownloadProcessor processor, final boolean confirmed, final TaskInfo task,
            final CountDownLatch latch) {
        this.processor = processor;
        this.confirmed = confirmed;
        this.task = task;
        this.latch = latch;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // -1 means no per-file callback has arrived yet, and onFinish treats that as failure.
        this.downloadState = -1;
    }

    /** The apk is where the downloader put it; the install step reads task.apkPath. */
    @Override
    public void onDownloadFinish(String url, String filePath) {
        downloadState = 1;
        task.apkPath = filePath;
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        downloadState = 0;
        task.success = false;
        task.errorCode = errorCode;
        task.errorMessage = errorMsg;
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
    }

    @Override
    public void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback) {
    }

    /** Ends the wait of DownloadProcessor.execute. */
    @Override
    public void onFinish(boolean allSuccess) {
        if (!allSuccess && task.success) {
            task.success = false;
        }
        // Catches an onFinish that reports success without a prior onDownloadFinish, such as state
        // -1, so a task left successful always has apkPath set.
        if (downloadState != 1 && task.success) {
            task.success = false;
        }
        latch.countDown();
    }

}
