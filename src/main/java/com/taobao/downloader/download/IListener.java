/*
 * Per-task callbacks: bytes so far while running, then the finished task.
 */
package com.taobao.downloader.download;

import com.taobao.downloader.manager.task.SingleTask;

public interface IListener {

    void onProgress(long bytes);

    void onResult(SingleTask task);
}
