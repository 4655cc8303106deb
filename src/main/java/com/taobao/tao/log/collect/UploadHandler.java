/*
 * Runs upload steps for LogFileUploadManager on the given Looper's thread, reading and changing
 * its queue, current task and status through direct field access. Message 2 uploads one queued
 * path per message, reports success and finishes when the queue is empty, and stops with a failure
 * report when the network is unsuitable. Message 3 cancels the task in flight, appends its path
 * back to the queue and stops with a failure report. Both cases run one message at a time on that
 * thread.
 */
package com.taobao.tao.log.collect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.taobao.verify.Verifier;

class UploadHandler extends Handler {
    /**
     * This is the owner whose uploadFileList, currentUploadFileInfo and uploadContext this handler
     * reads and mutates.
     */
    final LogFileUploadManager uploadManager;

    UploadHandler(LogFileUploadManager uploadManager, Looper looper) {
        super(looper);
        this.uploadManager = uploadManager;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 2: upload the next pending file
            case 2:
                if (this.uploadManager.isNetworkSuitable()) {
                    // Each message 2 handles only the head of the list and then returns, so
                    // advancing to the next file takes another message 2.
                    if (uploadManager.uploadFileList.size() > 0) {
                        String poll = (String) uploadManager.uploadFileList.get(0);
                        uploadManager.reportUploadStatus(poll + "", uploadManager.uploadContext, true);
                        // The listener gets the queued path, not the possibly zipped path that
                        // uploadFile stores in the returned info.
                        uploadManager.currentUploadFileInfo = LogFileUploader.uploadFile(poll, uploadManager.new FileUploadListener(poll));
                        uploadManager.reportUploadStatus(poll + "", uploadManager.uploadContext, true);
                        // The path is removed only after its task is queued, so an exception
                        // thrown by uploadFile leaves it at the head.
                        uploadManager.uploadFileList.remove(0);
                        Log.i(LogFileUploadManager.TAG, "Current upload task has finished and to upload next -->  " + poll);
                        return;
                    }
                    // With a suitable network and an empty list, nothing is left to hand off, so a
                    // fixed success message is reported and the manager finishes.
                    uploadManager.notifyUploadResult("\u65e5\u5fd7\u6587\u4ef6\u4e0a\u4f20\u5b8c\u6bd5\uff01", true);
                    uploadManager.finishUpload();
                    return;
                }
                // When the network is unsuitable, the manager is stopped first and then a fixed
                // failure message is reported, and any remaining paths stay in the list.
                uploadManager.stopUpload();
                uploadManager.notifyUploadResult("\u7f51\u8def\u72b6\u6001\u4e0d\u7b26\u5408\u4e0a\u4f20\u6761\u4ef6\uff01", false);
                break;
            // 3: network changed, cancel the current upload and queue it again
            case 3:
                if (uploadManager.currentUploadFileInfo != null) {
                    LogFileUploader.cancelUpload(uploadManager.currentUploadFileInfo);
                    // The re-queued path is the one stored in the info, which ends in .log when
                    // zipping succeeded.
                    uploadManager.uploadFileList.add(uploadManager.currentUploadFileInfo.getFilePath());
                    Log.i(LogFileUploadManager.TAG, "Cancel :the current upload task and Re-add the " + uploadManager.currentUploadFileInfo.getFilePath() + "  to the list");
                    // Clearing the field keeps a second message 3 from cancelling and re-adding
                    // the same task again.
                    uploadManager.currentUploadFileInfo = null;
                } else {
                    Log.i(LogFileUploadManager.TAG, "Cancel : the mCurrentUploadFileInfo is null !");
                }
                this.uploadManager.stopUpload();
                uploadManager.notifyUploadResult("\u7f51\u7edc\u72b6\u6001\u53d8\u66f4\uff0c\u4e0d\u7b26\u5408\u4e0a\u4f20\u65e5\u5fd7\u6761\u4ef6\u505c\u6b62\u4e0a\u4f20\uff01", false);
            // Case 3 falls through to the empty default, so nothing more runs.
            default:
        }
    }
}
