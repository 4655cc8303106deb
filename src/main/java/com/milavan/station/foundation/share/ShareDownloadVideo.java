/*
 * Saves one video, described by a JSON parameter, into the public DCIM/Camera folder and reports
 * progress, the final path or an error to a ProgressCallback. The JSON gives a URL and an optional
 * MD5; a target name is made from the current time and checked in the app's external cache first.
 * A cached file matching the MD5 is copied straight to the gallery; otherwise the video is
 * downloaded and copied on finish. Each copy is followed by a media scan broadcast and a success
 * callback carrying the gallery path.
 */
package com.milavan.station.foundation.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.foundation.share.module.StSaveVideoParam;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 分享、下载视频
 */
public class ShareDownloadVideo extends AbsShareDownload<String, String, Integer> {
    public static final String TAG = "TBSharedModule";

    @Override
    public void download(Context context, String json, ProgressCallback<String, String, Integer> callback) {
        try {
            StSaveVideoParam param = JSON.parseObject(json, StSaveVideoParam.class);
            // The target file name is the current time in milliseconds with an .mp4 extension, and
            // the same name is used for the cache file and the gallery copy.
            String destName = String.valueOf(System.currentTimeMillis()) + ".mp4";
            String destPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + destName;
            // FileUtil.fileExist is given both the path and the expected MD5, so the download is
            // skipped only when that check passes.
            if (FileUtil.fileExist(destPath, param.getVideoMd5())) {
                saveToGallery(context, destPath, callback);
            } else {
                download(context, param, destName, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e.getMessage(), callback);
        }
    }

    private void saveToGallery(Context context, String videoPath, ProgressCallback<String, String, Integer> callback) {
        try {
            File sourceFile = new File(videoPath);
            File file = com.alibaba.wireless.security.aopsdk.replace.android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File imageFileFolder = new File(file, "Camera");
            File destFile = new File(imageFileFolder, sourceFile.getName());
            // An existing gallery file with the same name is kept and reused rather than
            // overwritten.
            if (!destFile.exists()) {
                try (FileInputStream in = new FileInputStream(sourceFile);
                     FileOutputStream out = new FileOutputStream(destFile)) {
                    FileUtil.copy(in, out);
                }
            }
            // Success is reported only when the gallery file is present after the copy step.
            if (destFile.exists()) {
                Uri uri = Uri.fromFile(destFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                context.sendBroadcast(intent);
                callback.success(destFile.getAbsolutePath());
            } else {
                handleError("文件不存在", callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e.getMessage(), callback);
        }
    }

    /**
     * 下载视频
     */
    private void download(Context context, StSaveVideoParam videoParam, final String destName, final ProgressCallback<String, String, Integer> callback) {
        DownloadRequest castRequest = new DownloadRequest();
        try {
            // Turns off the downloader's cache for this request; any exception from setting it is
            // ignored and the download still proceeds.
            castRequest.downloadParam.useCache = false;
        } catch (Exception e) {
        }
        Item item = new Item();
        item.url = videoParam.getUrl();
        if (!TextUtils.isEmpty(videoParam.getVideoMd5()))
            item.md5 = videoParam.getVideoMd5().toLowerCase();
        item.name = destName;
        castRequest.downloadList.add(item);
        DefaultDownloadListener listener = new DefaultDownloadListener() {
            int currentProcess = 0;

            @Override
            public void onDownloadProgress(int progress) {
                // Repeated progress values are dropped, so a sequence 0, 40, 40, 41 reports only
                // 40 and 41; an initial 0 is never reported because currentProcess starts at 0.
                if (null != callback && currentProcess != progress) {
                    currentProcess = progress;
                    callback.progress(progress);
                }
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                handleError(errorMsg, callback);
            }

            @Override
            public void onDownloadFinish(String url, String destPath) {
                // The downloader's own destination path is copied to the gallery, then success or
                // an error is reported from saveToGallery.
                saveToGallery(context, destPath, callback);
            }
        };
        Downloader.getInstance().download(castRequest, listener);
    }

    @Override
    protected void handleError(String errorMsg, ProgressCallback<String, String, Integer> callback) {
        if (callback != null) {
            callback.error(errorMsg);
        }
    }

}
