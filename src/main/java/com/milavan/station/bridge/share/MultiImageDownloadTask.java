/*
 * Saves a list of images given as JSON into the shared gallery and reports one combined result.
 * downloadImages parses the list and queues downloadAll on a single-thread pool. downloadAll
 * fetches each URL with Glide, blocking until it arrives, and passes the bitmap to
 * saveImageToGallery. Each item, whether it succeeds or fails, reports once to a shared
 * DownloadCounter. When the success and failure counts reach the list size, the counter calls the
 * listener once: an error with the counts if any item failed, otherwise success. ShareModule also
 * calls saveImageToGallery directly to save its QR-code images.
 */
package com.milavan.station.bridge.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.milavan.station.bridge.share.module.StSaveMultiImageParam;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.BaseTask;

public class MultiImageDownloadTask extends BaseTask<Void, String, Integer> {

    /**
     * Log tag shared by every error this class writes through TLogWrapper.
     */
    public static final String TAG = "MultiImageDownload";

    /**
     * Returns the expected file path, or "" when the save below Q fails. Below Q the image goes to
     * DCIM/Camera. From Q on it is inserted through MediaStore under Pictures/CNStation. Either
     * way it is written as PNG only when picType is "png", otherwise as JPEG.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String title, String fileSuffix,
                                             String picType, DownloadCounter downloadCounter){
        // Before scoped storage the file is written directly to the public DCIM directory. From Q
        // on, the branch below goes through MediaStore instead, and no direct file path is used.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                // 获取外部存储上共享照片DCIM的目录，相当于在sdcard上找到DCIM目录的路径
                File dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                // 目录是否存在，如果不存在，就需要调用File的mkdirs方法进行创建目录。
                if (!dirFile.exists()) {
                    // The result of mkdirs is ignored. If the directory still does not exist, the
                    // FileOutputStream below throws, and that lands in the outer catch.
                    dirFile.mkdirs();
                }
                final File file = new File(dirFile, title + fileSuffix);
                // Rejects titles such as "../x" that would resolve outside the Camera directory.
                // The IOException goes to the outer catch and is counted as a failure.
                if (!isInsideDirectory(dirFile, file)) {
                    throw new IOException("Invalid file name: " + title + fileSuffix);
                }
                //获取要保存的图片的输出流，并使用该流将图片写入到指定的图片文件路径下。
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // The boolean result of compress is not checked here, unlike in the Q branch.
                    bitmap.compress("png".equals(picType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (IOException e) {
                    // Removes a partly written file before rethrowing, so the gallery is not left
                    // holding a truncated image.
                    file.delete();
                    throw e;
                }
                // Registers the already written file with MediaStore under the display name "title
                // + fileSuffix".
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title + fileSuffix, "desc");

                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                // The scanner broadcast makes gallery apps pick up the new file without a rescan.
                context.sendBroadcast(intent);
                if (downloadCounter != null) {
                    downloadCounter.onSuccess();
                }
                // The returned path is rebuilt from dirFile, title and suffix. It matches the file
                // written above.
                return dirFile.getAbsolutePath() + File.separator + title + fileSuffix;

            } catch (Exception e) {
                e.printStackTrace();
                if (downloadCounter != null) {
                    downloadCounter.onFailure();
                }
                TLogWrapper.loge(TAG, "saveImageToGallery2", e.getMessage());
            }
            return "";
        }else{
            // MediaStore date columns are in seconds, hence the division by 1000.
            long timeMillis = System.currentTimeMillis();
            String displayName = title + fileSuffix;
            // 设置需存储的相片信息
            ContentValues values = new ContentValues();

            // 1.设置本次保存的相册名
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "CNStation");
            // 2.设置本次保存的相片名
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            // 3.设置本次保存的相片类型
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + picType);
            // 4.设置本次保存的时间
            values.put(MediaStore.Images.Media.DATE_ADDED, timeMillis / 1000);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, timeMillis / 1000);
            // While the item is pending it expires one day later, for example at (now + 86400000)
            // / 1000 seconds. The expiry is cleared once the write completes.
            values.put(MediaStore.Images.Media.DATE_EXPIRES, (timeMillis + DateUtils.DAY_IN_MILLIS) / 1000);
            // IS_PENDING = 1 hides the entry from other apps until the bytes are fully written and
            // the flag is reset below.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            // 生成文件
            ContentResolver resolver = context.getContentResolver();
            // This creates an empty MediaStore row whose uri is the write target. The row is
            // deleted again if writing fails.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    boolean success;
                    if ("png".equals(picType)) {
                        success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    if (!success) {
                        throw new IOException("Failed to compress");
                    }
                }
                // Clears the insert values so the update changes only the pending flag and the
                // expiry.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                resolver.update(uri, values, null, null);
                if(downloadCounter != null){
                    downloadCounter.onSuccess();
                }
            } catch (IOException err) {
                // Drops the pending row on failure, so no empty entry stays in the gallery.
                resolver.delete(uri, null, null);
                err.printStackTrace();
                if(downloadCounter != null){
                    downloadCounter.onFailure();
                }
                TLogWrapper.loge(TAG, "saveImageToGallery", err.getMessage());
            }

            // The path is built from the public Pictures directory plus the relative folder and
            // displayName. It is not read back from the inserted uri.
            String imgDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            if (!TextUtils.isEmpty(imgDirPath)) {
                imgDirPath = imgDirPath + File.separator + "CNStation" + File.separator + displayName;
                return imgDirPath;
            }
            return "";
        }
    }

    /**
     * Compares canonical paths with a trailing separator appended. For example, dir "/s/Camera"
     * and title "../a" give "/s/a", which does not start with "/s/Camera/", so false. The
     * directory itself also gives false.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath + File.separator);
    }

    /**
     * Always saves as PNG, whatever fileSuffix says.
     */
    public static void saveImage(Context context, Bitmap bitmap, String title, String fileSuffix,DownloadCounter downloadCounter) {
        saveImageToGallery(context, bitmap, title, fileSuffix, "png", downloadCounter);
    }

    /**
     * Parse errors and null content are printed and reported through progressCallback.error.
     */
    public void downloadImages(Context context, String content, ProgressCallback<Void, String, Integer> progressCallback) {
        try {
            List<StSaveMultiImageParam> stSaveMultiImageParams = JSON.parseObject(content, new TypeReference<List<StSaveMultiImageParam>>() {
            });

            // A single-thread pool means one downloadAll run at a time. Batches from separate
            // calls are queued one after another.
            ExecutorService singleTheadPool = ThreadUtil.getSingleTheadPool();

            // The total is the list size. An empty list reports success at once, since no item
            // would ever report.
            DownloadCounter downloadCounter = new DownloadCounter(stSaveMultiImageParams.size(), new DownloadListener2() {

                @Override
                public void onSuccess(int successCount, int totalCount) {
                    if (progressCallback != null) {
                        progressCallback.success(null);
                    }
                }

                @Override
                public void onFailure(int failureCount, int totalCount) {
                    // For example, 2 failures out of 5 give "2/5" followed by the Chinese failure
                    // text.
                    String err = failureCount + "/" + totalCount + "张图片下载失败";
                    if (progressCallback != null) {
                        progressCallback.error(err);
                    }
                    TLogWrapper.loge(TAG, "download", err);
                }
            });
            // With no items, nothing would ever call onSuccess or onFailure, so the result is sent
            // directly. Failure count 0 routes it to success.
            if (stSaveMultiImageParams.isEmpty()) {
                downloadCounter.notifyResult();
                return;
            }
            // The raw content goes along only so it can appear in the error logs.
            singleTheadPool.submit(() -> downloadAll(stSaveMultiImageParams, context, downloadCounter, content));
        } catch (Exception e) {
            e.printStackTrace();
            if (progressCallback != null) {
                progressCallback.error(e.getMessage());
            }
        }
    }

    /**
     * Runs on the pool thread, one item after another. Each iteration reports to the counter
     * exactly once, through the empty-url branch, saveImage, or the catch.
     */
    private static void downloadAll(List<StSaveMultiImageParam> stSaveMultiImageParams, Context context,
                                    DownloadCounter downloadCounter, String form) {
        for (StSaveMultiImageParam param : stSaveMultiImageParams) {
            if (TextUtils.isEmpty(param.getUrl())) {
                downloadCounter.onFailure();
                TLogWrapper.loge(TAG, "download", "params : " + form + " , url is empty");
                continue;
            }
            try {
                // nanoTime gives each image in the batch a different file name, since items are
                // saved one after another.
                String title = String.valueOf(System.nanoTime());
                // get() blocks this pool thread until Glide has decoded the bitmap. A load failure
                // throws and is counted in the catch below.
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(param.getUrl())
                        .submit()
                        .get();
                // The counter is passed through, so the save itself reports success or failure for
                // this item.
                saveImage(context, bitmap, title, ".png", downloadCounter);
            } catch (Exception e) {
                e.printStackTrace();
                downloadCounter.onFailure();
                TLogWrapper.loge(TAG, "download", "params : " + form + " , " + e.getMessage());
            }
        }
    }

    private interface DownloadListener2 {

        void onSuccess(int successCount, int totalCount);

        void onFailure(int failureCount, int totalCount);
    }

    /**
     * Counts finished items with atomic counters. The listener is called once the sum of successes
     * and failures reaches total.
     */
    static final class DownloadCounter {

        private final int total;
        private final AtomicInteger successCount;
        private final AtomicInteger failureCount;
        private final DownloadListener2 listener;

        public DownloadCounter(int total, DownloadListener2 listener) {
            this.total = total;
            this.listener = listener;
            this.successCount = new AtomicInteger();
            this.failureCount = new AtomicInteger();
        }

        void onSuccess() {
            // For example, with total 3, one failure and one success recorded, this third call
            // gives 2 + 1 >= 3 and triggers the result.
            if (successCount.incrementAndGet() + failureCount.get() >= total) {
                notifyResult();
            }
        }

        void onFailure() {
            if (successCount.get() + failureCount.incrementAndGet() >= total) {
                notifyResult();
            }
        }

        /**
         * Any failure turns the whole batch into a failure. The listener gets the failure count
         * and total, not the success count.
         */
        private void notifyResult() {
            if (listener != null) {
                if (failureCount.get() > 0) {
                    listener.onFailure(failureCount.get(), total);
                } else {
                    listener.onSuccess(successCount.get(), total);
                }
            }
        }
    }
}
