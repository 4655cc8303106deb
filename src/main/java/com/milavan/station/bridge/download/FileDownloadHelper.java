/*
 * Downloads one file described by a JSON string and reports its lifecycle to a ProgressCallback as
 * JSON objects. download2 parses the JSON into a FileDownloadModule, derives a file name, and
 * hands off to startDownload. startDownload picks a storage directory according to the storage
 * permission, builds a single-item DownloadRequest, and gives it to the shared Downloader. The
 * downloader then drives an anonymous listener that turns progress, error and finish events into
 * callback calls carrying name, URL, local path and MD5.
 */
package com.milavan.station.bridge.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.bridge.download.module.FileDownloadModule;
import com.milavan.station.bridge.share.ProgressTaskBase;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.util.List;

public class FileDownloadHelper extends ProgressTaskBase<JSONObject, String,
        JSONObject> {

    /**
     * Every exception thrown while parsing, naming or starting the download is caught and sent to
     * callback.error as the exception message; later failures arrive only through the listener.
     */
    public void download2(final Context activity,
                          String jsonData,
                          final ProgressCallback<JSONObject, String, JSONObject> callback) {
        try {
            final FileDownloadModule downloadModule = JSON.parseObject(jsonData,
                                                                       FileDownloadModule.class);

            // An explicit fileName wins; otherwise the last URL path segment is used, e.g. a URL
            // with path /docs/report.pdf gives segments ["docs","report.pdf"] and so "report.pdf";
            // an empty URL or one with no path segments falls back to the current time in
            // milliseconds.
            String fileName =
                    TextUtils.isEmpty(downloadModule.getFileName()) ? ((TextUtils.isEmpty
                            (downloadModule.getFileUrl()) ? String.valueOf(System
                            .currentTimeMillis()) : (Uri.parse(downloadModule.getFileUrl()).getPathSegments() == null ||
                                                                     Uri.parse(downloadModule.getFileUrl())
                                                                        .getPathSegments()
                                                                        .size() <= 0) ?
                                                            String.valueOf(System
                                                                                   .currentTimeMillis()) :
                                                            Uri.parse(downloadModule
                                                                              .getFileUrl())
                                                               .getPathSegments()
                                                               .get(Uri.parse
                                                                             (downloadModule
                                                                                      .getFileUrl
                                                                                              ())
                                                                       .getPathSegments()
                                                               .size() - 1)))
                                               : downloadModule.getFileName();
            startDownload(activity, downloadModule, fileName, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // The callback is optional here, so a parse failure with no callback is only printed.
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }

    /**
     * Configures and submits the request; it returns once the request is handed over, and all
     * results come back through the listener built below.
     */
    private void startDownload(final Context activity,
                               final FileDownloadModule downloadModule,
                               final String fileName,
                               final ProgressCallback<JSONObject, String, JSONObject>
                                  
                                       callback) {
        DownloadRequest request = new DownloadRequest();

        // Choosing the directory is best-effort: any exception here is swallowed so the download
        // is still submitted, with fileStorePath left as this block last set it.
        try {
            // Turns off the downloader's cache option for this request.
            request.downloadParam.useCache = false;
            // Without write permission on external storage, the app's own external cache directory
            // is used, which needs no such permission.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                request.downloadParam.fileStorePath = activity.getExternalCacheDir()
                                                              .getAbsolutePath();
                //需要再搞清楚外部存储路径的问题
            } else {
                // With permission granted, files go to a station_download folder at the external
                // storage root, created on first use.
                File targetDir = new File(Environment.getExternalStorageDirectory(),
                                          "station_download");
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                request.downloadParam.fileStorePath = targetDir.getAbsolutePath();
            }
        } catch (Exception e) {
            // 不影响正常的下载流程
        }

        Item item = new Item();
        item.url = downloadModule.getFileUrl();
        // An MD5 is attached only when one is supplied, and lowercased so the value is
        // case-insensitive; a null or empty value leaves item.md5 unset.
        if (!TextUtils.isEmpty(downloadModule.getFileMd5())) {
            item.md5 = downloadModule.getFileMd5().toLowerCase();
        }
        item.name = fileName;
        // Each request carries exactly this one item.
        request.downloadList.add(item);
        DefaultDownloadListener listener = new DefaultDownloadListener() {
            // Listener state persists across events: the progress object is built once and reused,
            // and progress holds the last value reported.
            JSONObject progressResultJO;
            int progress = 0;

            public void onDownloadProgress(int newProgress) {
                // Only a changed percentage is forwarded; since progress starts at 0, an initial
                // report of 0 is dropped.
                if (callback != null && progress != newProgress) {
                    if (progressResultJO == null) {
                        progressResultJO = new JSONObject();
                        progressResultJO.put("status", "downloading");
                        progressResultJO.put("fileName", valueOrUnknown(fileName));
                        progressResultJO.put("fileUrl", valueOrUnknown(downloadModule
                                                                               .getFileUrl()));
                        // The expected local path is formed by appending fileName directly to the
                        // store path.
                        progressResultJO.put("localPath", valueOrUnknown(request
                                                                                 .downloadParam
                                                                                 .fileStorePath
                                                                                 +
                                                                                 "" + fileName));
                        progressResultJO.put("fileMd5", valueOrUnknown(downloadModule
                                                                               .getFileMd5()));
                    }
                    progress = newProgress;
                    // The same JSON object is mutated and re-sent on each update, so only
                    // downloadProgress changes between calls.
                    progressResultJO.put("downloadProgress", progress);
                    callback.progress(progressResultJO);
                    Log.e("FileDownloadHelper", "onDownloadProgress: " + progress);
                }
            }

            public void onDownloadError(String url, int code, String msg) {
                JSONObject errResultJO = new JSONObject();
                // Error details are sent as a JSON string with errorCode and message rather than
                // as a JSON object.
                errResultJO.put("errorCode", code);
                errResultJO.put("message", msg);
                String errStr = errResultJO.toJSONString();
                callback.error(errStr);
                TLogWrapper.loge("FileDownloadHelper", "onDownloadError", "url : " +
                        url
                                + " , errorCode : " + code + " , msg : " + msg);
            }

            public void onDownloadFinish(String url, String path) {
                if (callback != null) {
                    JSONObject completeResultJO = new JSONObject();
                    completeResultJO.put("status", "complete");
                    completeResultJO.put("fileName", valueOrUnknown(fileName));
                    completeResultJO.put("fileUrl", valueOrUnknown(downloadModule
                                                                           .getFileUrl()));
                    // The finish event reports the path supplied by the downloader, not the path
                    // built for the progress events.
                    completeResultJO.put("localPath", valueOrUnknown(path));
                    completeResultJO.put("fileMd5", valueOrUnknown(downloadModule
                                                                           .getFileMd5()));
                    callback.success(completeResultJO);
                }
            }

            private String valueOrUnknown(String v) {
                // Null or empty values become the literal "unKnown" so every result field is
                // present.
                return TextUtils.isEmpty(v) ? "unKnown" : v;
            }
        };
        // The request goes to the single shared Downloader instance; success, error and progress
        // reach the caller only through the listener.
        Downloader.getInstance().download(request, listener);
    }
}
