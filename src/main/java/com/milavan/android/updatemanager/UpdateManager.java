package com.milavan.android.updatemanager;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.util.UpdateConfig;
import app.util.UpdateInfo;

/**
 * Entry of the app updater: holds the settings and the download directory, starts package
 * downloads (through DownloadHelper) and keeps the update in progress until it is installed.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static final String KEY_PACKAGE_NAME = "extra_package_name";
    private static final String KEY_DOWNLOAD_DIRECTORY = "download_directory";
    private static final UpdateManager INSTANCE = new UpdateManager();

    private UpdateConfig config = new UpdateConfig.Builder().build();
    private Context context;
    private volatile UpdateInfo updateInfo;
    private boolean debug;
    /** Starts the update in progress again after its download failed; null otherwise. */
    private volatile Runnable silentRetry;

    /** Progress and outcome of one download. */
    public interface DownloadListener {
        void onDownloadComplete(String apkPath, int status, String reason, long downloadId);

        void onDownloadProcess(long downloadId, float process);

        void onStartDownload(long downloadId);
    }

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public UpdateConfig getConfig() {
        return config;
    }

    public void setConfig(UpdateConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * With debug on, every started download and install step is logged.
     */
    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.debug = debug;
    }

    /**
     * A relative path is taken under the app's external files folder (internal files when there is
     * none); an absolute one as it is.
     */
    public void setDownloadDirectory(Context context, String path) {
        PreferenceStore.getInstance(context).getPreferences().edit().putString(KEY_DOWNLOAD_DIRECTORY, path).apply();
    }

    File getDownloadDirectory(Context context) {
        String path = PreferenceStore.getInstance(context).getPreferences().getString(KEY_DOWNLOAD_DIRECTORY, null);
        if (TextUtils.isEmpty(path)) {
            return new File(UpdateUtils.getDownloadDirectory(context));
        }
        File dir = new File(path);
        if (dir.isAbsolute()) {
            return dir;
        }
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), path);
    }

    /**
     * Downloads url into fileName in the download directory. packageName, when given, is the
     * package the download installs as, so InstallReceiver can tell its replacement. Returns the
     * download id, or -1 when nothing was started (no url).
     */
    public long startUpdate(Context context, UpdateActionType actionType, String url, String fileName,
                            String title, String packageName, DownloadListener listener) {
        Context ctx = context != null ? context : this.context;
        if (ctx == null || TextUtils.isEmpty(url)) {
            Log.e(TAG, "startUpdate without context or url: " + url);
            return -1;
        }
        updateInfo = new UpdateInfo(url, packageName);
        PreferenceStore.getInstance(ctx).getPreferences().edit().putString(KEY_PACKAGE_NAME, packageName).apply();
        if (TextUtils.isEmpty(fileName)) {
            fileName = Uri.parse(url).getLastPathSegment();
        }
        if (debug) {
            Log.i(TAG, "startUpdate " + actionType + " " + (title == null ? "" : title) + " " + url + " -> " + fileName);
        }
        silentRetry = null;
        final UpdateInfo info = updateInfo;
        final String target = fileName;
        return DownloadHelper.download(url, new File(getDownloadDirectory(ctx), fileName), new DownloadListener() {
            @Override
            public void onDownloadComplete(String apkPath, int status, String reason, long downloadId) {
                if (status != DownloadManager.STATUS_SUCCESSFUL && updateInfo == info) {
                    silentRetry = () -> startUpdate(ctx, UpdateActionType.ACTION_DOWNLOAD_SILENT, url, target,
                            title, packageName, listener);
                }
                if (listener != null) {
                    listener.onDownloadComplete(apkPath, status, reason, downloadId);
                }
            }

            @Override
            public void onDownloadProcess(long downloadId, float process) {
                if (listener != null) {
                    listener.onDownloadProcess(downloadId, process);
                }
            }

            @Override
            public void onStartDownload(long downloadId) {
                if (listener != null) {
                    listener.onStartDownload(downloadId);
                }
            }
        });
    }

    /**
     * Runs the update in progress on without prompting (the network changed): a download that
     * failed starts again into the same file. Nothing happens with no update in progress, while
     * it downloads or once it is downloaded.
     */
    public void executeInSilent(Context context) {
        Runnable retry = silentRetry;
        silentRetry = null;
        if (retry != null) {
            if (debug) {
                Log.i(TAG, "silent retry: " + updateInfo);
            }
            retry.run();
        }
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void onInstallFinished() {
        if (debug) {
            Log.i(TAG, "install finished: " + updateInfo);
        }
        clearUpdate();
    }

    public void onUninstallFinished() {
        if (debug) {
            Log.i(TAG, "uninstall finished: " + updateInfo);
        }
        clearUpdate();
    }

    private void clearUpdate() {
        updateInfo = null;
        silentRetry = null;
        if (context != null) {
            PreferenceStore.getInstance(context).getPreferences().edit().remove(KEY_PACKAGE_NAME).apply();
        }
    }
}
