/*
 * Saves a remote video into the device gallery. `download` reads the request, first as JSON into
 * `StSaveVideoParam` and otherwise as a bare URL, and builds a file name in the external cache. It
 * skips the network when a copy with the given MD5 is already there. Otherwise the downloader
 * fetches it and reports progress. Both paths end in `saveToGallery`, which copies the file into
 * DCIM/Camera, asks the media scanner to index it, and returns the gallery path through
 * `callback.success`. Failures raised while setting up or copying reach `callback.error` with the
 * exception message.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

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

/**
 * Downloads a file (a JSON {"url","videoMd5"} or a bare URL) into the external cache and copies it
 * into DCIM/Camera, reporting progress and then the saved path. A cached copy with the given MD5
 * is not downloaded again.
 */
public class FileDownloader {

    public void download(Context context, String param, ProgressCallback<String, String, Integer> callback) {
        try {
            StSaveVideoParam videoParam;
            // Only a string whose trimmed form starts with '{' is parsed as JSON; any other
            // string, including null, becomes the URL as it stands.
            if (param != null && param.trim().startsWith("{")) {
                videoParam = JSON.parseObject(param, StSaveVideoParam.class);
            } else {
                videoParam = new StSaveVideoParam();
                videoParam.setUrl(param);
            }
            String url = videoParam.getUrl();
            // The name is the lowercased MD5, or the current time in milliseconds when there is
            // none, plus the URL's suffix. For example, MD5 "AB12" with ".../clip.mov" gives
            // "ab12.mov".
            String destName = (TextUtils.isEmpty(videoParam.getVideoMd5())
                    ? String.valueOf(System.currentTimeMillis())
                    : videoParam.getVideoMd5().toLowerCase()) + fileSuffix(url);
            String destPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + destName;
            // A cached file found for this name and MD5 goes straight to the gallery copy without
            // downloading.
            if (FileUtil.fileExist(destPath, videoParam.getVideoMd5())) {
                saveToGallery(context, destPath, callback);
                return;
            }
            DownloadRequest request = new DownloadRequest();
            // The store directory and item name match `destPath`, so a later call finds this
            // download in the cache check.
            request.downloadParam.fileStorePath = context.getExternalCacheDir().getAbsolutePath();
            Item item = new Item();
            item.url = url;
            if (!TextUtils.isEmpty(videoParam.getVideoMd5())) {
                item.md5 = videoParam.getVideoMd5().toLowerCase();
            }
            item.name = destName;
            request.downloadList.add(item);
            Downloader.getInstance().download(request, new DefaultDownloadListener() {
                // Remembers the last progress sent, so repeated equal values reach the callback
                // only once.
                int currentProgress = 0;

                @Override
                public void onDownloadProgress(int progress) {
                    if (currentProgress != progress) {
                        currentProgress = progress;
                        callback.progress(progress);
                    }
                }

                @Override
                public void onDownloadError(String url, int errorCode, String errorMsg) {
                    callback.error(errorMsg);
                }

                @Override
                public void onDownloadFinish(String url, String filePath) {
                    // Uses the path the downloader reports rather than `destPath`.
                    saveToGallery(context, filePath, callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.getMessage());
        }
    }

    /**
     * Takes the extension of the URL's last path segment when the dot lies within its last six
     * characters. For "video.webm" the length is 10 and the dot index is 5; 10 − 5 = 5 ≤ 6, giving
     * ".webm". For "data.backup1", 12 − 4 = 8 > 6, so the result is ".mp4". A null URL, a missing
     * segment or no dot also gives ".mp4".
     */
    private static String fileSuffix(String url) {
        String path = url == null ? "" : Uri.parse(url).getLastPathSegment();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 6) {
                return path.substring(dot);
            }
        }
        return ".mp4";
    }

    private void saveToGallery(Context context, String path, ProgressCallback<String, String, Integer> callback) {
        try {
            File source = new File(path);
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File dest = new File(folder, source.getName());
            // An existing gallery file with the same name is kept as it is and reported as the
            // result.
            if (!dest.exists()) {
                try (FileInputStream in = new FileInputStream(source);
                     FileOutputStream out = new FileOutputStream(dest)) {
                    FileUtil.copy(in, out);
                }
            }
            // The scan broadcast asks the media scanner to index the new file so it appears in the
            // gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(dest));
            context.sendBroadcast(intent);
            callback.success(dest.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.getMessage());
        }
    }
}
