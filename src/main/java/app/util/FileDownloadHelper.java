/*
 * Downloads a single file through the shared Downloader and reports progress over a
 * ProgressCallback. downloadFromJson parses a FileDownloadModule and picks a file name. download2
 * then chooses the storage directory based on the write permission, rejects names that resolve
 * outside it, builds the request and attaches a listener. The listener turns progress and finish
 * events into status JSON objects and errors into an errorCode/message JSON string. On finish it
 * can also ask the media scanner to index the file.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.bridge.download.module.FileDownloadModule;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileDownloadHelper extends ProgressHelper<JSONObject, String, JSONObject> {


    /**
     * callback may be null, and every report below is guarded. Results reach callback only through
     * the listener, never through a return value.
     */
    public void download2(Context context, FileDownloadModule module, String fileName, ProgressCallback<JSONObject, String, JSONObject> callback) {


        DownloadRequest request = new DownloadRequest();
        try {
            // Turns off the downloader's cache and validity settings taken from the module for
            // this request.
            request.downloadParam.useCache = false;
            request.downloadParam.fileValidityCheck = module.isFileValidityCheck();
            // Without storage write permission, the file goes to the app's external cache
            // directory. With it, the file goes to module.getDirectory(), or to
            // Download/station_download under external storage when that is null or empty, and the
            // folder is created if absent.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                request.downloadParam.fileStorePath = context.getExternalCacheDir().getAbsolutePath();
            } else {
                File file;
                if (null != module.getDirectory() && !module.getDirectory().isEmpty()) {
                    file = new File(module.getDirectory());
                } else {
                    file = new File(Environment.getExternalStorageDirectory(), "Download/station_download");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                request.downloadParam.fileStorePath = file.getAbsolutePath();
            }
        } catch (Exception e) {

        }
        // Names such as ../x that resolve outside the storage directory end here: the callback
        // gets an error and nothing is downloaded.
        if (!isInsideDirectory(request.downloadParam.fileStorePath, fileName)) {
            if (callback != null) {
                callback.error("invalid fileName: " + fileName);
            }
            return;
        }
        Item item = new Item();
        item.url = module.getFileUrl();
        // The md5 is lower-cased before use. An empty or null md5 leaves item.md5 unset.
        if (!TextUtils.isEmpty(module.getFileMd5())) {
            item.md5 = module.getFileMd5().toLowerCase();
        }
        item.name = fileName;
        request.downloadList.add(item);

        DefaultDownloadListener listener = new DefaultDownloadListener() {
            // Built lazily on the first reported progress and then reused, so every progress call
            // passes the same object with only downloadProgress changed.
            JSONObject statusJson;
            // Starts at 0, so a first progress of 0 is never reported, and a repeated value is
            // also skipped.
            int lastProgress = 0;

            // Null or empty values are reported as the text "unKnown".
            private String orUnknown(String value) {
                return TextUtils.isEmpty(value) ? "unKnown" : value;
            }

            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                JSONObject errorJson = new JSONObject();
                errorJson.put("errorCode", errorCode);
                errorJson.put("message", msg);
                if (callback != null) {
                    callback.error(errorJson.toJSONString());
                }
                TLogWrapper.loge("FileDownloadHelper", "onDownloadError",
                        "url : " + url + " , errorCode : " + errorCode + " , msg : " + msg);
            }

            @Override
            public void onDownloadProgress(int progress) {
                //校验进度变化，进度变化才通知
                if (callback != null && lastProgress != progress) {
                    if (null == statusJson) {
                        statusJson = new JSONObject();
                        statusJson.put("status", "downloading");
                        statusJson.put("fileName", orUnknown(fileName));
                        statusJson.put("fileUrl", orUnknown(module.getFileUrl()));
                        // Built as directory + "/" + fileName, for example
                        // /sdcard/Download/station_download/a.pdf. The finish event instead
                        // reports the path the downloader passes in.
                        statusJson.put("localPath", orUnknown(request.downloadParam.fileStorePath + "/" + fileName));
                        statusJson.put("fileMd5", orUnknown(module.getFileMd5()));
                    }
                    lastProgress = progress;
                    statusJson.put("downloadProgress", progress);
                    callback.progress(statusJson);
                    String message = "onDownloadProgress: " + progress;
                }
            }

            @Override
            public void onDownloadFinish(String s, String s1) {

                // Media indexing happens only when saving to the gallery is requested and a
                // non-blank file type is given. That type is used as the MIME type.
                if (module.isSaveToGallery() && StringUtil.isNotBlank(module.getFileType())) {
                    String mimeType = module.getFileType();
                    // Android 10 and above use MediaScannerConnection; older versions broadcast
                    // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaScannerConnection.scanFile(context, new String[]{s1}, new String[]{mimeType}, null);
                    } else {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(s1));
                        mediaScanIntent.setData(contentUri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                }
                if (callback != null) {
                    JSONObject completeJson = new JSONObject();
                    completeJson.put("status", "complete");
                    completeJson.put("fileName", orUnknown(fileName));
                    completeJson.put("fileUrl", orUnknown(module.getFileUrl()));
                    completeJson.put("localPath", orUnknown(s1));
                    completeJson.put("fileMd5", orUnknown(module.getFileMd5()));
                    callback.success(completeJson);
                }
            }
        };
        Downloader.getInstance().download(request, listener);
    }

    /**
     * Resolves both paths canonically, which removes .. and follows links. The target must then
     * start with the base plus a separator. For example, base /data/dl with name ../x gives
     * /data/x and fails, while a/b.txt gives /data/dl/a/b.txt and passes. A null or empty name
     * passes. A name such as "." resolves to the base itself and fails.
     */
    private static boolean isInsideDirectory(String directory, String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        try {
            File base = new File(directory == null ? "" : directory).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String basePath = base.getPath();
            // The trailing separator stops a sibling such as /data/dl2 from matching the base
            // /data/dl.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getPath().startsWith(prefix);
        } catch (IOException e) {
            // If the paths cannot be resolved, the name counts as outside.
            return false;
        }
    }

    /**
     * 解析 JSON 参数并下载，未指定文件名时取 URL 路径最后一段，取不到则用当前时间戳。
     */
    public void downloadFromJson(final Context context, String json, final ProgressCallback<JSONObject, String, JSONObject> callback) {
        try {
            FileDownloadModule module = JSON.parseObject(json, FileDownloadModule.class);
            String fileName;
            if (TextUtils.isEmpty(module.getFileName())) {
                String fileUrl = module.getFileUrl();
                if (TextUtils.isEmpty(fileUrl)) {
                    // The name becomes the current time in milliseconds as plain digits, with no
                    // extension.
                    fileName = String.valueOf(System.currentTimeMillis());
                } else {
                    List<String> pathSegments = Uri.parse(fileUrl).getPathSegments();
                    if (null != pathSegments && pathSegments.size() > 0) {
                        fileName = pathSegments.get(pathSegments.size() - 1);
                    } else {
                        fileName = String.valueOf(System.currentTimeMillis());
                    }
                }
            } else {
                fileName = module.getFileName();
            }

            download2(context, module, fileName, callback);
        } catch (Exception exception) {
            exception.printStackTrace();
            if (null != callback) {
                callback.error(exception.getMessage());
            }
        }
    }
}
