/*
 * Empty DownloadListener: all six callbacks do nothing, so a subclass overrides only the events it
 * needs, and onNetworkLimit here never calls its callback.
 */
package com.taobao.downloader.request;

/**
 * A listener that ignores every event, for callers that override only some.
 */
public class DefaultDownloadListener implements DownloadListener {

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
    }

    @Override
    public void onFinish(boolean allSuccess) {
    }

    @Override
    public void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback) {
    }
}
