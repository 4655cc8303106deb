/*
 * Hybrid methods for file transfer by storage key. uploadFileToOSS does its work on the shared
 * ThreadPool: it parses the file path, key and compress flag, rejects an empty key or path with
 * code -1, and on request compresses the file to a sibling path ending in .min.
 * downloadFileFromOSS runs on the calling thread and builds a save path under the app download
 * directory from the key. It rejects keys that resolve outside that directory and reports the path
 * of a file that is already present.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import app.util.FileCompressor;
import app.util.FileUtils3;
import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.OssErrorHandler;
import app.util.OssLogger;
import app.util.PathProvider;
import app.util.ThreadPool;

public class OssHybrid implements HybridPlugin {

    public static final String TAG = "OssHybrid";

    /**
     * Upload request fields; compress is false when the key is absent.
     */
    public static class UploadParams implements Serializable {
        public String filePath;
        public String ossKey;
        public boolean compress;
    }

    public static class DownloadParams implements Serializable {
        public String ossKey;
    }

    @HBMethod
    public void uploadFileToOSS(final HybridCall context) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UploadParams params = JSON.parseObject(context.getParams(), UploadParams.class);
                String filePath = params.filePath;
                String ossKey = params.ossKey;
                boolean compress = params.compress; // Check if compression is requested

                // The key is checked before the path, so a request missing both reports only the
                // key.
                if (TextUtils.isEmpty(ossKey)) {
                    OssLogger.logError();
                    context.onFail(-1, "ossKey is null");
                    return;
                }

                if (TextUtils.isEmpty(filePath)) {
                    context.onFail(-1, "filePath is null");
                    return;
                }

                if (compress) {
                    // Compress the file
                    FileCompressor.compress(filePath, filePath + ".min");
                }

                OssErrorHandler.handleError();
                new Object() {};
                throw null;
            }
        });
    }

    @HBMethod
    public void downloadFileFromOSS(final HybridCall context) {
        DownloadParams params = JSON.parseObject(context.getParams(), DownloadParams.class);
        String ossKey = params.ossKey;

        if (TextUtils.isEmpty(ossKey)) {
            context.onFail(-1, "ossKey is null");
            return;
        }

        String downloadDir = String.valueOf(PathProvider.getDownloadDir(context.getContext()));
        // The key is appended as a relative path and may contain separators or .. segments;
        // isInsideDir decides whether the result is accepted.
        String savePath = downloadDir + File.separator + ossKey;
        if (!isInsideDir(downloadDir, savePath)) {
            context.onFail(-1, "ossKey is invalid");
            return;
        }
        String tempPath = savePath + ".tmp";

        if (!FileUtils3.fileExists(savePath)) {
            OssErrorHandler.handleError();
            new Object() {};
            throw null;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("filePath", savePath);
        context.onSuccessDirect(jsonObject.toJSONString());
    }

    /**
     * True only when path, after canonical resolution of .. segments and symbolic links, lies
     * strictly below dir. The separator is appended to the base so that /data/dl2 does not match
     * /data/dl, and the directory itself does not count as inside. Example: dir /data/dl with key
     * ../x resolves to /data/x, which lacks the /data/dl/ prefix, so the result is false. An
     * IOException also gives false.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
