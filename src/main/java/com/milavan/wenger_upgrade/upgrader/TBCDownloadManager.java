/*
 * Configures the shared UpdateManager and starts silent package downloads with the context given
 * to init. init registers a CommonServiceProxy, sets a config with automatic download, silent
 * install and notifications enabled, and then initializes UpdateManager. It therefore has to run
 * before setDownloadDirectory or either startDownload, because those pass the stored context,
 * which is null until init runs.
 */
package com.milavan.wenger_upgrade.upgrader;

import android.content.Context;

import com.alibaba.android.common.ServiceProxyFactory;
import com.milavan.android.updatemanager.UpdateActionType;
import com.milavan.android.updatemanager.UpdateManager;
import com.milavan.android.updatemanager.UpdateUtils;

import app.util.CommonServiceProxy;
import app.util.UpdateConfig;

public class TBCDownloadManager {

    private static final String TAG = "TBCDownloadManager";
    private static final TBCDownloadManager INSTANCE = new TBCDownloadManager();
    private Context context;

    private TBCDownloadManager() {
    }

    public static TBCDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the context argument instead of the stored one, so it can be called before init.
     */
    public String getDownloadDirectory(Context context) {
        return UpdateUtils.getDownloadDirectory(context);
    }

    public void init(Context context) {
        this.context = context;
        ServiceProxyFactory.registerProxy(new CommonServiceProxy(context));
        UpdateManager.getInstance().setConfig(new UpdateConfig.Builder().setAutoDownload(true).setSilentInstall(true).setNotifyEnabled(true).build());
        UpdateManager.getInstance().init(context, true);
    }

    public void setDownloadDirectory(String path) {
        UpdateManager.getInstance().setDownloadDirectory(context, path);
    }

    public void startDownload(String url, String versionId) {
        UpdateManager.getInstance().startUpdate(context, UpdateActionType.ACTION_DOWNLOAD_SILENT, url, versionId, "", "", null);
    }

    /**
     * Works like the two-argument form but passes the listener through to startUpdate.
     */
    public void startDownload(String url, String versionId, UpdateManager.DownloadListener listener) {
        UpdateManager.getInstance().startUpdate(context, UpdateActionType.ACTION_DOWNLOAD_SILENT, url, versionId, "", "", listener);
    }
}
