/*
 * Fetches one task, reporting to the listener; pause and cancel stop it.
 */
package com.taobao.downloader.download;

import com.taobao.downloader.manager.task.SingleTask;

public interface IDownloader {

    void download(SingleTask task, IListener listener);

    void pause();

    void cancel();
}
