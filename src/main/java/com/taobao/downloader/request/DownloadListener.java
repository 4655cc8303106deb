package com.taobao.downloader.request;

/**
 * Callbacks of one request: per file (finish, error, state) and for the whole request (progress in
 * percent, finish).
 */
public interface DownloadListener {

    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadProgress(int progress);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onFinish(boolean allSuccess);

    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);

    interface NetworkLimitCallback {
        void hasChangeParams(boolean changed);
    }
}
