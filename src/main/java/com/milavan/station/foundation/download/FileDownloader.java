/*
 * Downloads a file described by a JSON params string through the Downloader library and reports
 * back through a ProgressCallback. The public download picks a file name; the private overload
 * chooses the store directory, rejects names that would resolve outside it, then builds the
 * request and a listener that turns library events into progress, success and error calls.
 */
package com.milavan.station.foundation.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.station.bridge.download.module.FileDownloadModule;
import com.milavan.station.foundation.share.AbsShareDownload;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileDownloader extends AbsShareDownload<JSONObject, String, JSONObject> {

    private static final String TAG = "FileDownloadHelper";
    /**
     * 文件下载
     */
    @Override
    public void download(Context ct, String params, ProgressCallback<JSONObject, String, JSONObject> callback) {
        try {
            FileDownloadModule task = JSON.parseObject(params, FileDownloadModule.class);
            // The name comes from fileName if given; otherwise from the last segment of fileUrl's
            // path, so a URL with path /files/report.pdf gives "report.pdf"; with no URL or no
            // path segments, the current time in milliseconds is used.
            String fileName;
            if (TextUtils.isEmpty(task.getFileName())) {
                if (TextUtils.isEmpty(task.getFileUrl())) {
                    fileName = String.valueOf(System.currentTimeMillis());
                } else {
                    List<String> segments = Uri.parse(task.getFileUrl()).getPathSegments();
                    if (segments == null || segments.size() <= 0) {
                        fileName = String.valueOf(System.currentTimeMillis());
                    } else {
                        fileName = segments.get(segments.size() - 1);
                    }
                }
            } else {
                fileName = task.getFileName();
            }
            download(ct, task, fileName, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }

    private void download(Context context, final FileDownloadModule task, final String fileName,
            final ProgressCallback<JSONObject, String, JSONObject> callback) {
        DownloadRequest request = new DownloadRequest();
        try {
            request.downloadParam.useCache = false;
            // Without write permission for external storage the app's external cache directory is
            // used; with it, files go into station_download under the external storage root,
            // created on first use. An exception here is caught and leaves fileStorePath as it
            // was.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                request.downloadParam.fileStorePath = context.getExternalCacheDir().getAbsolutePath();
            } else {
                File dir = new File(Environment.getExternalStorageDirectory(), "station_download");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                request.downloadParam.fileStorePath = dir.getAbsolutePath();
            }
        } catch (Exception e) {
        }
        String storeDir = request.downloadParam.fileStorePath;
        // The check resolves against "." when no store path is set, and a name whose canonical
        // path leaves the directory, such as "../x" or an empty name, ends in error("invalid
        // fileName") before any request is made.
        if (!isInsideDir(storeDir == null ? "." : storeDir, fileName)) {
            if (callback != null) {
                callback.error("invalid fileName");
            }
            return;
        }
        Item item = new Item();
        item.url = task.getFileUrl();
        if (!TextUtils.isEmpty(task.getFileMd5())) {
            // The expected MD5 is passed in lower case; an empty one leaves item.md5 unset.
            item.md5 = task.getFileMd5().toLowerCase();
        }
        item.name = fileName;
        request.downloadList.add(item);

        DefaultDownloadListener downloadListener = new DefaultDownloadListener() {
            int currentProcess = 0;
            JSONObject progress;

            private String getString(String str) {
                return TextUtils.isEmpty(str) ? "unKnown" : str;
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                JSONObject item = new JSONObject();
                item.put("errorCode", errorCode);
                item.put("message", errorMsg);
                if (callback != null) {
                    // The error payload is a JSON string with errorCode and message, since the
                    // callback's error type is String.
                    callback.error(item.toJSONString());
                }
                TLogWrapper.loge(TAG, "onDownloadError", "url : " + url + " , errorCode : " + errorCode + " , msg : " + errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                if (callback != null) {
                    JSONObject progress = new JSONObject();
                    progress.put("status", "complete");
                    progress.put("fileName", getString(fileName));
                    progress.put("fileUrl", getString(task.getFileUrl()));
                    progress.put("localPath", getString(filePath));
                    progress.put("fileMd5", getString(task.getFileMd5()));
                    callback.success(progress);
                }
            }

            @Override
            public void onDownloadProgress(int progressVal) {
                // Repeated values are dropped: currentProcess starts at 0, so reports 0, 5, 5, 12
                // produce callbacks for 5 and 12 only.
                if (callback == null || currentProcess == progressVal) {
                    return;
                }
                // The status object is built once and then reused, with only downloadProgress
                // changing between callbacks; localPath is the expected path in the store
                // directory, not one reported by the library.
                if (progress == null) {
                    progress = new JSONObject();
                    progress.put("status", "downloading");
                    progress.put("fileName", getString(fileName));
                    progress.put("fileUrl", getString(task.getFileUrl()));
                    progress.put("localPath", getString(request.downloadParam.fileStorePath + "/" + fileName));
                    progress.put("fileMd5", getString(task.getFileMd5()));
                }
                currentProcess = progressVal;
                progress.put("downloadProgress", progressVal);
                callback.progress(progress);
            }
        };

        Downloader.getInstance().download(request, downloadListener);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the target to
     * lie strictly below base: with base /data/dl, "a.pdf" gives /data/dl/a.pdf and passes, while
     * "../a.pdf" gives /data/a.pdf and fails. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
