/*
 * Receives downloader callbacks for one bundle update task and writes each finished file path and
 * any error into the shared TaskInfo. Its onFinish releases the latch that
 * BundleDownloadProcessor.execute blocks on, so the task's fields are filled in before that method
 * returns.
 */
package com.taobao.update.bundle;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.taobao.update.framework.TaskInfo;
import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

class BundleDownloadListener implements DownloadListener {
    
    final BundleDownloadProcessor processor;
    final TaskInfo task;
    final CountDownLatch latch;

    BundleDownloadListener(final BundleDownloadProcessor processor, final TaskInfo task,
            final CountDownLatch latch) {
        this.processor = processor;
        this.task = task;
        this.latch = latch;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /** Each bundle file by its url: the install step reads task.extras.get(item.url). */
    @Override
    public void onDownloadFinish(String url, String filePath) {
        task.extras.put(url, filePath);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        // Any single item error marks the whole task failed, and a later error overwrites the code
        // and message of an earlier one.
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

    /** Ends the wait of BundleDownloadProcessor.execute. */
    @Override
    public void onFinish(boolean allSuccess) {
        // Clears success even when no error callback arrived; errorCode is then left as it was.
        if (!allSuccess) {
            task.success = false;
        }
        // Reached on success and on failure alike, so the waiting thread is always released;
        // without it execute would block for good.
        latch.countDown();
    }

    
}
