package com.milavan.android.updatemanager;

import android.content.Context;

/**
 * Downloader with one standing listener (setDownloadListener); startDownload uses the listener it
 * is given, else the standing one.
 */
public class UpdateDownloader {

    private static final UpdateDownloader INSTANCE = new UpdateDownloader();
    private UpdateManager.DownloadListener downloadListener;

    /** The listener form the app and sub-device upgraders pass in. */
    public interface DownloadListener extends UpdateManager.DownloadListener {
    }

    private UpdateDownloader() {
    }

    public static UpdateDownloader getInstance() {
        return INSTANCE;
    }

    public void setDownloadListener(UpdateManager.DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * updateType is the kind of update the server named; it is passed along to the log only.
     */
    public long startDownload(Context context, int updateType, String url, String fileName, String packageName,
                              UpdateManager.DownloadListener listener) {
        return UpdateManager.getInstance().startUpdate(context, UpdateActionType.ACTION_DOWNLOAD_SILENT, url, fileName,
                "type " + updateType, packageName, listener != null ? listener : downloadListener);
    }
}
