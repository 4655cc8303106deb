/*
 * Downloads an upgrade package, checks its MD5 against the expected value, unpacks it when
 * ZipPackageUtil finds something to extract, and hands the resulting local path to a listener; a
 * static method then launches the system installer for that path. startDownload first reuses an
 * already extracted file, then a cached download whose MD5 matches, and only otherwise starts a
 * TBCDownloadManager download whose successful completion runs through checkPackage. The static
 * sIsDownloading flag lets one download run at a time across all instances, and it is cleared
 * before every call to the listener's onDownloadComplete. Each stage is reported to UpdateReporter
 * under the caller's downloadId.
 */
package com.milavan.station.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.milavan.android.updatemanager.DownloadHelper;
import com.milavan.android.updatemanager.UpdateUtils;
import com.milavan.wenger_base.utils.AppUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_upgrade.WUpgrade;
import com.milavan.wenger_upgrade.process.NewUpgradePackageResult;
import com.milavan.wenger_upgrade.upgrader.TBCDownloadManager;
import com.milavan.wenger_upgrade.upgrader.UpdateReporter;

import java.io.File;
import java.net.URI;

public class AppUpdateDownloader {
    private static final String TAG = "AppUpdateDownloader";

    /**
     * Static so that separate downloader instances share one busy flag; volatile so a write from
     * one thread is seen by the next check on another.
     */
    private static volatile boolean sIsDownloading = false;

    private int lastProcess = 0;

    /**
     * If computing the MD5 throws, localApkMd5 stays null and control reaches the else branch, so
     * that case reports a download failure and then an install failure before notifying the
     * listener.
     */
    private void checkPackage(final long downloadId, final NewUpgradePackageResult upgradePackageResult,
                              String apkPath, final String fileName, final String fileMd5, final OnDownloadCompleteListener listener) {
        String localApkMd5 = null;
        try {
            localApkMd5 = UpdateUtils.getFileMd5(new URI(apkPath).getPath());
        } catch (Exception e) {
            showHint("解析包失败！");
            UpdateReporter.getInstance().reportDownloadFailed(downloadId, "升级包文件下载失败：" + "error=" + e.getMessage());
        }

        if (!StringUtil.isNull(localApkMd5)
                && StringUtil.equals(localApkMd5, fileMd5)) {
            // md5效验通过后检查是否需要解压zip格式的升级包
            try {
                // A non-null result replaces apkPath with the extracted file; null keeps the
                // downloaded file itself as the install path.
                String unzipPath = ZipPackageUtil.extractPackage(apkPath.replace("file://", ""));
                if (unzipPath != null) {
                    apkPath = unzipPath;
                }
            } catch (Exception e) {
                showHint("解压升级包失败！");
                UpdateReporter.getInstance().reportDownloadFailed(downloadId, "升级包解压失败：" + e.getMessage());
                sIsDownloading = false;
                if (listener != null) {
                    listener.onDownloadComplete(false, upgradePackageResult);
                }
                return;
            }
            UpdateReporter.getInstance().reportWaitInstall(downloadId, "开始执行安装");
            // The local path is set before the listener runs so its success handler can read it
            // from the result.
            upgradePackageResult.setLocalApkPath(apkPath);
            sIsDownloading = false;
            if (listener != null) {
                listener.onDownloadComplete(true, upgradePackageResult);
            }
        } else {
            showHint("解析包失败！");
            UpdateReporter.getInstance().reportInstallFailed(downloadId, "生成安装包md5失败：" + localApkMd5 + " path: " + apkPath);
            sIsDownloading = false;
            if (listener != null) {
                listener.onDownloadComplete(false, upgradePackageResult);
            }
        }
    }

    public static void startInstallCompatible(Activity activity, long downloadId, String installId, String apkPathWithScheme){
        String apkPath = apkPathWithScheme.replace("file://", "");
        try{
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri;
            if (WUpgrade.mUseFileProviderInstall && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity.getApplicationContext(), AppUtils.getPackageName(activity.getApplicationContext()) + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
            UpdateReporter.getInstance().reportInstalling(downloadId, "应用等待安装中");
            WUpgrade.recordInstallationInfo(installId,downloadId);
        } catch (Exception e) {
            UpdateReporter.getInstance().reportInstallFailed(downloadId, "应用安装失败");
        }
    }

    public void showHint(String text) {

    }

    /**
     * If a download is already running this returns at once without calling the listener at all.
     */
    public void startDownload(final Context context, final long downloadId, final NewUpgradePackageResult upgradePackageResult,
                              final OnDownloadCompleteListener listener) {
        if (sIsDownloading) {
            return;
        }

        sIsDownloading = true;
        showHint("开始下载安装包");
        UpdateReporter.getInstance().reportDownloading(downloadId, "开始下载升级包");

        final String url = upgradePackageResult.getPackageUrl();
        // The name joins MD5 and flow id, e.g. MD5 "ab12" and flow id 7 give "ab12_7", so the same
        // package always maps to the same path and earlier files can be reused.
        final String downloadFileName = upgradePackageResult.getMd5() + "_" + upgradePackageResult.getFlowId();
        if (StringUtil.isNull(url)) {
            UpdateReporter.getInstance().reportDownloadFailed(downloadId, "获取下载包链接失败");
            sIsDownloading = false;
            if (listener != null) {
                listener.onDownloadComplete(false, upgradePackageResult);
            }
            return;
        }

        // getExternalFilesDir can return null when storage is unavailable; the download then fails.
        File baseDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
        if (baseDir == null) {
            UpdateReporter.getInstance().reportDownloadFailed(downloadId, "获取存储目录失败");
            sIsDownloading = false;
            if (listener != null) {
                listener.onDownloadComplete(false, upgradePackageResult);
            }
            return;
        }
        String basePath = baseDir.getPath();
        // The directory is app-specific external storage on Android R and above and the shared
        // external root below it.
        final String tempApkPath = basePath +
                "/" + TBCDownloadManager.getInstance().getDownloadDirectory(context) + "/" + downloadFileName;
        String extractedPath = ZipPackageUtil.getExtractedFilePath(tempApkPath);
        File extractedFile = new File(extractedPath);
        // A non-empty extracted file skips both the download and the MD5 check and is reported as
        // ready to install straight away.
        if (extractedFile.exists() && extractedFile.length() > 0) {
            UpdateReporter.getInstance().reportWaitInstall(downloadId, "开始执行安装");
            upgradePackageResult.setLocalApkPath(extractedPath);
            sIsDownloading = false;
            if (listener != null) {
                listener.onDownloadComplete(true, upgradePackageResult);
            }
            return;
        }

        //检查本地文件md5
        boolean isCached = false;
        File cachedZipFile = new File(tempApkPath);
        // An exception while hashing leaves isCached false, so an unreadable cached file falls
        // through to a fresh download.
        if (cachedZipFile.exists()) {
            try {
                String cachedZipMd5 = UpdateUtils.getFileMd5(new URI(tempApkPath).getPath());
                if (!StringUtil.isNull(cachedZipMd5)
                        && StringUtil.equals(cachedZipMd5, upgradePackageResult.getMd5())) {
                    isCached = true;
                } else {
                    isCached = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (isCached) {
            checkPackage(downloadId, upgradePackageResult, tempApkPath, downloadFileName, upgradePackageResult.getMd5(), listener);
            return;
        }

        //开始走下载链路
        TBCDownloadManager.getInstance().startDownload(url, downloadFileName, new DownloadHelper.DownloadListener() {
            @Override
            public void onDownloadProcess(long downloadId, float process) {
                if (listener != null) {
                    listener.onDownloadProcess(downloadId, process);
                }
            }

            @Override
            public void onDownloadComplete(String apkPath, int status, String error, long taskId) {
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    checkPackage(downloadId, upgradePackageResult, apkPath, downloadFileName, upgradePackageResult.getMd5(), listener);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    showHint("下载失败，原因：" + error);
                    UpdateReporter.getInstance().reportDownloadFailed(downloadId, "下载中出现异常, 错误原因:" + error);
                    UpdateUtils.removeDownload(context, taskId);
                    sIsDownloading = false;
                    if (listener != null) {
                        listener.onDownloadComplete(false, upgradePackageResult);
                    }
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
     * Receives progress, start and a boolean outcome; on success the result's local APK path has
     * already been set.
     */
    public interface OnDownloadCompleteListener {

        void onDownloadProcess(long downloadId, float process);
        /**
         * 下载完成回调
         */
        void onDownloadComplete(boolean isSuccess, NewUpgradePackageResult upgradePackageResult);

        void onStartDownload(long downloadId);
    }


}
