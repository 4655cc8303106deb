package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

/**
 * What the task manager tells one request about its tasks.
 */
public interface TaskListener {

    void onProgress(long bytes);

    void onResult(SingleTask task);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onNetworkLimit(int netType, Param param, DownloadListener.NetworkLimitCallback callback);
}
