/*
 * Downloads four model files into a directory and checks each one by its exact byte size. The
 * default directory is a facemodels folder under the app's external files directory.
 * isFaceModelsOK and downloadAndCheck both rely on checkFile, which matches a path's file-name
 * suffix to an expected size. downloadFaceModels runs the downloads in order on a new
 * HandlerThread after a delay. The isDownloading flag, guarded by this object's monitor, lets only
 * one batch run at a time. downloadAndCheck skips files that already pass the check and otherwise
 * retries download a fixed number of times.
 */
package com.alibaba.security.biometrics.facerecognition.security;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.security.biometrics.facerecognition.utils.NetworkUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ModelDownloader {

    public static String TAG = "FaceRecognizerD";
    protected Context context;
    /**
     * Stays null when no external files directory exists. isFaceModelsOK and downloadAndCheck then
     * return false.
     */
    protected String modelDownloadDir = null;// 用户手工指定下载，从建立检测器使用
    protected static String FACE_MODEL_FILENAME1 = "m1.bin";
    protected static String FACE_MODEL_FILENAME2 = "m2.bin";
    protected static String FACE_MODEL_FILENAME3 = "fdmodel.bin";
    protected static String FACE_MODEL_FILENAME4 = "param_lowrank_gray.bin";
    protected static String FACE_MODEL_URL1 = "https://models.example/freedom/54480/compress/m1.bin";
    protected static String FACE_MODEL_URL2 = "https://models.example/freedom/54480/compress/m2.bin";
    protected static String FACE_MODEL_URL3 = "https://models.example/freedom/54480/compress/fdmodel.bin";
    protected static String FACE_MODEL_URL4 = "https://models.example/freedom/54480/compress/param_lowrank_gray.bin";
    /**
     * checkFile accepts a file only when its length equals the expected size for its name exactly.
     */
    protected static int FACE_MODEL_FILESIZE1 = 500908;
    protected static int FACE_MODEL_FILESIZE2 = 11264;
    protected static int FACE_MODEL_FILESIZE3 = 197657;
    protected static int FACE_MODEL_FILESIZE4 = 3804980;

    /**
     * Set inside the synchronized downloadFaceModels and reset on the worker thread while holding
     * the same lock.
     */
    protected boolean isDownloading = false;

    public ModelDownloader(Context context) {
        this.context = context;
        // getExternalFilesDir returns null when external storage is unavailable.
        File externalDir = this.context.getExternalFilesDir(null);
        if (externalDir == null) {
            return;
        }
        this.modelDownloadDir = externalDir.getPath() + "/facemodels/";
        if (!modelDownloadDir.endsWith("/") && !modelDownloadDir.endsWith("\\")) {
            modelDownloadDir = modelDownloadDir + File.separator;
        }
    }

    public String getModelDownloadDir() {
        return this.modelDownloadDir;
    }

    /**
     * A trailing separator is added when missing, so "/data/m" becomes "/data/m/". A null value is
     * stored as null.
     */
    public ModelDownloader setModelDownloadDir(String modelDownloadDir) {
        this.modelDownloadDir = modelDownloadDir;
        if (modelDownloadDir != null && !modelDownloadDir.endsWith("/") && !modelDownloadDir.endsWith("\\")) {
            this.modelDownloadDir = modelDownloadDir + File.separator;
        }
        return this;
    }

    /**
     * 检查模型是否存在
     *
     * @param smileOnly 是否仅用于单张图片的笑脸识别，true：仅需要fdmodel、m1、m2；false：需要全部模型
     * @return boolean
     */
    public boolean isFaceModelsOK(boolean smileOnly) {
        // The checks short-circuit in order. smileOnly skips the fourth, largest file, and a null
        // directory returns false before any file is touched.
        return this.modelDownloadDir != null &&
                checkFile(this.modelDownloadDir + FACE_MODEL_FILENAME1)
                &&
                checkFile(this.modelDownloadDir + FACE_MODEL_FILENAME2)
                &&
                checkFile(this.modelDownloadDir + FACE_MODEL_FILENAME3)
                &&
                (smileOnly || checkFile(this.modelDownloadDir + FACE_MODEL_FILENAME4));
    }

    /**
     * The result of delete and any exception are ignored, so a failed removal is only visible in
     * the log.
     */
    protected void deleteFile(String filename) {
        Log.d(TAG, "deleteFile " + filename);
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 删除下载好的模型
     */
    public void removeDownloadedModels() {
        Log.d(TAG, "removeDownloadedModels");
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME1);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME2);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME3);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME4);
    }

    /**
     * 下载识别模型文件
     *
     * @param onlyWifi       是否仅在WiFi联网情况下下载
     * @param smileOnly      true：仅用于单张图片的笑脸识别，仅需要fdmodel，m1，m2；false：
     *                       需要全部模型
     * @param delaySeconds   下载模型延时，单位：ms
     */
    public synchronized void downloadFaceModels(final boolean onlyWifi, final boolean smileOnly,
                                   long delaySeconds) {
        Log.d(TAG, "downloadFaceModels");
        // A call made while a batch is running only logs, and its arguments are dropped rather
        // than queued.
        if (!this.isDownloading) {
            this.isDownloading = true;
            // A new thread is created for each batch and quit in the finally block, so no looper
            // thread remains after the batch.
            final HandlerThread handlerThread = new HandlerThread("SecurityFaceRecognizer");
            handlerThread.start();
            // Handler.postDelayed takes milliseconds, so delaySeconds is a delay in ms.
            new Handler(handlerThread.getLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Wi-Fi is checked again before each file, so losing Wi-Fi partway through
                        // skips the remaining files. The condition equals !onlyWifi || wifi
                        // connected.
                        if ((onlyWifi && NetworkUtils.isWifiConnected(context)) || !onlyWifi) {
                            // Each file is allowed two download attempts, and a failed file does
                            // not stop the later ones.
                            downloadAndCheck(FACE_MODEL_URL1, modelDownloadDir, FACE_MODEL_FILENAME1, 2);
                        }
                        if ((onlyWifi && NetworkUtils.isWifiConnected(context)) || !onlyWifi) {
                            downloadAndCheck(FACE_MODEL_URL2, modelDownloadDir, FACE_MODEL_FILENAME2, 2);
                        }
                        if ((onlyWifi && NetworkUtils.isWifiConnected(context)) || !onlyWifi) {
                            downloadAndCheck(FACE_MODEL_URL3, modelDownloadDir, FACE_MODEL_FILENAME3, 2);
                        }
                        if (!smileOnly && ((onlyWifi && NetworkUtils.isWifiConnected(context)) || !onlyWifi)) {
                            downloadAndCheck(FACE_MODEL_URL4, modelDownloadDir, FACE_MODEL_FILENAME4, 2);
                        }
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    } finally {
                        // The flag is reset even if a download throws, so the next call can start
                        // a new batch.
                        synchronized (ModelDownloader.this) {
                            isDownloading = false;// 防止崩溃了
                        }
                        handlerThread.quit();
                    }
                }
            }, delaySeconds);
        } else {
            Log.e(TAG, "isDownloading");
        }
    }

    /**
     * 下载并检查文件是否正常
     *
     * @param url           url
     * @param modelDir      模型下载目录
     * @param modelFilename 下载到的文件
     * @param delaySeconds  最多尝试下载的次数
     * @return boolean，是否成功
     */
    protected boolean downloadAndCheck(String url, String modelDir, String modelFilename, int delaySeconds) {
        // The last parameter is used as the number of download attempts, not as a time.
        Log.d(TAG, "downloadAndCheck");
        if (modelDir == null) {
            return false;
        }
        if (!modelDir.endsWith("/") && !modelDir.endsWith("\\")) {
            modelDir = modelDir + File.separator;
        }
        try {
            // 已经存在
            if (checkFile(modelDir + modelFilename)) {// 已存在
                return true;
            }
            // 不存在，按次数尝试下载
            for (int i = 0; i < delaySeconds; ++i) {
                String filenameout = download(url, modelDir, modelFilename);
                if (filenameout != null) {
                    if (checkFile(filenameout)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * 检查文件是否存在且正确
     *
     * @param filename 文件名称，全路径
     * @return boolean
     */
    protected boolean checkFile(String filename) {
        Log.d(TAG, "checkFile " + filename);
        if (filename == null) {
            return false;
        }
        try {
            File file = new File(filename);
            if (file.exists()) {
                FileInputStream inStream = null;
                try {
                    inStream = new FileInputStream(file);
                    // available() on a freshly opened FileInputStream is taken as the file's
                    // length.
                    int len = inStream.available();
                    int targetSize = 0;// 期望大小
                    String targetFilename = null;
                    // The expected size is chosen by file-name suffix. A name that matches none of
                    // the four leaves targetSize at 0, so only an empty file would pass.
                    if (filename.endsWith(FACE_MODEL_FILENAME1)) {
                        targetSize = FACE_MODEL_FILESIZE1;
                        targetFilename = FACE_MODEL_FILENAME1;
                    } else if (filename.endsWith(FACE_MODEL_FILENAME2)) {
                        targetSize = FACE_MODEL_FILESIZE2;
                        targetFilename = FACE_MODEL_FILENAME2;
                    } else if (filename.endsWith(FACE_MODEL_FILENAME3)) {
                        targetSize = FACE_MODEL_FILESIZE3;
                        targetFilename = FACE_MODEL_FILENAME3;
                    } else if (filename.endsWith(FACE_MODEL_FILENAME4)) {
                        targetSize = FACE_MODEL_FILESIZE4;
                        targetFilename = FACE_MODEL_FILENAME4;
                    }
                    if (len != targetSize) {
                        Log.d(TAG, "checkFile file=" + targetFilename + ", size=" + len + ",expect=" + targetSize);
                        return false;
                    } else {
                        Log.d(TAG, "checkFile file=" + targetFilename + " ok");
                        return true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.e(TAG, "checkFile=false");
        return false;
    }

    /**
     * 下载文件，成功下载返回完整路径，失败返回null*
     *
     * @param url 确保可用
     * @return filename 完整路径+名称
     */
    protected String download(String url, String facemodels, String modelName) {
        InputStream inputStream = null;
        OutputStream os = null;
        try {
            URL downUrl = null;//初始化URL对象
            Log.d(TAG, "download " + url);
            downUrl = new URL(url);
            URLConnection conn = downUrl.openConnection();
            inputStream = conn.getInputStream();

            // The content length is only logged. Verification relies on checkFile's fixed sizes.
            int size = conn.getContentLength();
            Log.d(TAG, "contentLength = " + size);

            File fileParentDir = new File(facemodels);
            if (!fileParentDir.exists()) {
                // mkdir creates only the last path element. If its parent is missing, the
                // FileOutputStream throws and download returns null.
                fileParentDir.mkdir();
            }
            final String filenameout = facemodels + modelName;
            File file = new File(filenameout);
            if (file.exists()) {
                file.delete();
            }
            byte[] bs = new byte[1024];
            int len;
            os = new FileOutputStream(filenameout);
            // The body is copied in 1 KB chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            Log.d(TAG, "download-finish");
            // The streams are closed here on success and again in finally. A second close on a
            // Closeable has no effect.
            os.close();
            inputStream.close();
            return filenameout;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
            closeQuietly(inputStream);
        }

        return null;
    }

    /**
     * Close errors are swallowed so cleanup never hides the method's result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
