/*
 * Saves a remote video into the device's DCIM/Camera folder and reports progress, success and
 * errors through a ProgressCallback. saveVideo parses the JSON parameters and builds a cache path
 * named from the current time. If FileUtil.fileExist accepts that path and the MD5, the file goes
 * straight to copyToGallery; otherwise the URL is handed to the shared Downloader. The download
 * listener forwards changed progress values, sends errors to reportError and passes the finished
 * file's path to copyToGallery. copyToGallery copies the file, asks the media scanner to index it
 * and reports the destination path.
 */
package com.milavan.station.bridge.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.station.bridge.share.module.StSaveVideoParam;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileDownloader extends ProgressTaskBase<String, String, Integer> {
    public static final String TAG = "TBSharedModule";

    public void saveVideo(final Context context, String param, final ProgressCallback<String, String, Integer> progressCallback) {
        try {
            // A parse failure, or a null result used on the next lines, is caught below and
            // reported as an error.
            final StSaveVideoParam stSaveVideoParam = JSON.parseObject(param, StSaveVideoParam.class);
            final String temFileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
            // The name uses milliseconds since the epoch, for example 1700000000000.mp4.
            final String tmpFilePath = context.getExternalCacheDir().getAbsolutePath() + File.separator + temFileName;
            if (FileUtil.fileExist(tmpFilePath, stSaveVideoParam.getVideoMd5())) {
                copyToGallery(context, tmpFilePath, progressCallback);
            } else {
                downloadVideo(context, stSaveVideoParam, temFileName, progressCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e.getMessage(), progressCallback);
        }
    }

    private void downloadVideo(final Context context, StSaveVideoParam stSaveVideoParam, String temFileName, final ProgressCallback<String, String, Integer> progressCallback) {
        DownloadRequest downloadRequest = new DownloadRequest();
        try {
            // A failure while setting the cache flag is ignored, so the request is still sent.
            downloadRequest.downloadParam.useCache = false;
        } catch (Exception e) {
        }
        Item item = new Item();
        item.url = stSaveVideoParam.getUrl();
        if (!TextUtils.isEmpty(stSaveVideoParam.getVideoMd5())) {
            // The MD5 is passed lowercased and only when it is non-empty.
            item.md5 = stSaveVideoParam.getVideoMd5().toLowerCase();
        }
        item.name = temFileName;
        downloadRequest.downloadList.add(item);
        DefaultDownloadListener downloadListener = new DefaultDownloadListener() {
            // Progress is forwarded only when it changes: the sequence 5, 5, 6 gives callbacks for
            // 5 and 6 only. Because this starts at 0, a first report of 0 is not forwarded.
            int lastProgress = 0;

            public void onDownloadProgress(int progress) {
                if (progressCallback != null && this.lastProgress != progress) {
                    this.lastProgress = progress;
                    progressCallback.progress(progress);
                    Log.e(FileDownloader.TAG, "onDownloadProgress: " + progress);
                }
            }

            public void onDownloadError(String url, int errorCode, String errorMsg) {
                FileDownloader.this.reportError(errorMsg, progressCallback);
            }

            // The path the downloader reports becomes the source for the gallery copy.
            public void onDownloadFinish(String url, String larkFilePath) {
                FileDownloader.this.copyToGallery(context, larkFilePath, progressCallback);
            }
        };
        Downloader.getInstance().download(downloadRequest, downloadListener);
    }

    private void copyToGallery(Context context, String larkFilePath, ProgressCallback<String, String, Integer> progressCallback) {
        try {
            File tmpFile = new File(larkFilePath);
            File galleryPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            File destFile = new File(galleryPath, tmpFile.getName());
            // An existing file with the same name is kept, not overwritten, and is still scanned
            // and reported as a success.
            if (!destFile.exists()) {
                // Both streams are closed by try-with-resources even if the copy throws.
                try (FileInputStream in = new FileInputStream(tmpFile); FileOutputStream out = new FileOutputStream(destFile)) {
                    FileUtil.copy(in, out);
                }
            }
            if (destFile.exists()) {
                Uri uri = Uri.fromFile(destFile);
                // The scan broadcast makes the gallery index the new file.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(uri);
                context.sendBroadcast(intent);
                progressCallback.success(destFile.getAbsolutePath());
            } else {
                // This error is reached when the destination is still missing after the copy step.
                reportError("文件不存在", progressCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e.getMessage(), progressCallback);
        }
    }

    /**
     * With a null callback the error is dropped.
     */
    protected void reportError(String msg, ProgressCallback<String, String, Integer> progressCallback) {
        if (progressCallback != null) {
            progressCallback.error(msg);
        }
    }
}
