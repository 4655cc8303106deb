/*
 * Downloads a JSON list of images, saves each one to the device gallery and reports a single
 * combined result. saveMultiImages parses the list, creates an ImageSaveTracker sized to it and
 * submits one task that runs downloadImages. downloadImages loads each URL as a Bitmap through
 * Glide, blocking until it arrives, and passes it to saveBitmapToGallery. Each outcome is recorded
 * on the tracker as a success or a failure. Once the two counts reach the list size, the tracker
 * calls the listener, which gives the callback success(null) or an error. Below API 29 images are
 * written to DCIM/Camera. From 29 on they are inserted through MediaStore under
 * Pictures/CNStation, using a pending flag.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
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

public class ImageSaver extends ProgressTaskBase<Void, String, Integer> {
    public static final String TAG = "MultiImageDownload";

    // 监听接口，用于监听图片保存结果
    private interface ImageSaveListener {
        /**
         * Called when no image has failed, so successCount equals totalCount.
         */
        void onSuccess(int successCount, int totalCount);

        /**
         * Called when at least one image failed, with the number of failures.
         */
        void onFailure(int failedCount, int totalCount);
    }

    // 统计成功与失败数量，全部处理完后回调一次
    private static final class ImageSaveTracker {
        /**
         * The counters are atomic so that updates from other threads are counted correctly.
         */
        private final AtomicInteger successCount;
        private final AtomicInteger failureCount;
        private final int totalCount;
        private final ImageSaveListener listener;

        public ImageSaveTracker(int totalCount, ImageSaveListener listener) {
            this.totalCount = totalCount;
            this.listener = listener;
            this.successCount = new AtomicInteger();
            this.failureCount = new AtomicInteger();
        }

        void recordSuccess() {
            // With totalCount 3 and the results success, failure, success, the third call sees 2 +
            // 1 = 3 and notifies the listener.
            if (successCount.incrementAndGet() + this.failureCount.get() >= this.totalCount) {
                notifyResult();
            }
        }

        private void notifyResult() {
            if (this.listener == null) {
                return;
            }
            // Any single failure decides the outcome: 2 successes and 1 failure give onFailure(1,
            // 3).
            if (this.failureCount.get() > 0) {
                this.listener.onFailure(this.failureCount.get(), this.totalCount);
            } else {
                this.listener.onSuccess(this.successCount.get(), this.totalCount);
            }
        }

        void recordFailure() {
            // The failure is counted first, and then the total is compared.
            if (successCount.get() + this.failureCount.incrementAndGet() >= this.totalCount) {
                notifyResult();
            }
        }
    }

    public void saveMultiImages(final Context context, final String param, final ProgressCallback<Void, String, Integer> progressCallback) {
        try {
            // A null parse result throws at size() below and is reported through the catch.
            final List<StSaveMultiImageParam> multiImageParam = (List) JSON.parseObject(param, new TypeReference<List<StSaveMultiImageParam>>() {
            }, new Feature[0]);
            ExecutorService executorService = ThreadUtil.getSingleTheadPool();
            final ImageSaveTracker tracker = new ImageSaveTracker(multiImageParam.size(), new ImageSaveListener() {
                @Override
                public void onSuccess(int success, int total) {
                    if (progressCallback != null) {
                        progressCallback.success(null);
                    }
                }

                @Override
                public void onFailure(int failed, int total) {
                    // For 1 failure out of 3 images, the message starts with "1/3".
                    String msg = failed + "/" + total + "张图片下载失败";
                    if (progressCallback != null) {
                        progressCallback.error(msg);
                    }
                    TLogWrapper.loge(ImageSaver.TAG, "download", msg);
                }
            });
            // An empty list would never reach the threshold through record calls. Notifying
            // directly finds no failures and reports success(null).
            if (multiImageParam.isEmpty()) {
                tracker.notifyResult();
                return;
            }
            // The whole list is handled by this one task, one image after another.
            executorService.submit(() -> {
                downloadImages(multiImageParam, context, tracker, param);
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (progressCallback != null) {
                progressCallback.error(e.getMessage());
            }
        }
    }

    private static void downloadImages(List<StSaveMultiImageParam> urls, Context context, ImageSaveTracker tracker, String param) {
        for (StSaveMultiImageParam url : urls) {
            if (TextUtils.isEmpty(url.getUrl())) {
                tracker.recordFailure();
                TLogWrapper.loge(TAG, "download", "params : " + param + " , " + "url is empty");
            } else {
                try {
                    // 使用 Glide 加载图片并获取 Bitmap
                    String fileName = String.valueOf(System.nanoTime());
                    // get() blocks this task until Glide delivers the bitmap. A load failure
                    // throws and is counted as a failure below.
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(url.getUrl())
                            .submit()
                            .get();
                    saveBitmap(context, bitmap, fileName, ".png", tracker);
                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.recordFailure();
                    TLogWrapper.loge(TAG, "download", "params : " + param + " , " + e.getMessage());
                }
            }
        }
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String fileName, String extension, ImageSaveTracker tracker) {
        // Every image is saved as PNG, whatever its source format.
        saveBitmapToGallery(context, bitmap, fileName, extension, "png", tracker);
    }

    public static String saveBitmapToGallery(Context context, Bitmap bitmap, String fileName, String extension, String format, ImageSaveTracker tracker) {
        // Below API 29 the file is written directly to the public DCIM/Camera directory.
        if (Build.VERSION.SDK_INT < 29) {
            try {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName + extension);
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100; PNG ignores the quality value, and JPEG uses it.
                bitmap.compress("png".equals(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // The file is registered with MediaStore, and a scan broadcast follows.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName + extension, "desc");
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
                context.sendBroadcast(intent);
                if (tracker != null) {
                    tracker.recordSuccess();
                }
                // Success returns the full file path; the catch returns an empty string.
                return dir.getAbsolutePath() + File.separator + fileName + extension;
            } catch (Exception e) {
                e.printStackTrace();
                if (tracker != null) {
                    tracker.recordFailure();
                }
                TLogWrapper.loge(TAG, "saveImageToGallery2", e.getMessage());
                return "";
            }
        }
        long timestamp = System.currentTimeMillis();
        String fullFileName = fileName + extension;
        ContentValues values = new ContentValues();
        // The row is placed under Pictures/CNStation relative to shared storage.
        values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "CNStation");
        values.put("_display_name", fullFileName);
        values.put("mime_type", "image/" + format);
        values.put("date_added", Long.valueOf(timestamp / 1000));
        values.put("date_modified", Long.valueOf(timestamp / 1000));
        // The expiry is one day later in seconds: a timestamp of 1700000000000 ms gives
        // 1700086400.
        values.put("date_expires", Long.valueOf((timestamp + 86400000) / 1000));
        // The row stays pending while its bytes are written.
        values.put("is_pending", 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if ("png".equals(format)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("Failed to compress");
                    }
                } else if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }
            // Setting is_pending to 0 publishes the image, and clearing date_expires keeps it.
            values.clear();
            values.put("is_pending", 0);
            values.putNull("date_expires");
            resolver.update(uri, values, null, null);
            if (tracker != null) {
                tracker.recordSuccess();
            }
        } catch (IOException e2) {
            // On a compression or I/O failure the partly written row is deleted.
            resolver.delete(uri, null, null);
            e2.printStackTrace();
            if (tracker != null) {
                tracker.recordFailure();
            }
            TLogWrapper.loge(TAG, "saveImageToGallery", e2.getMessage());
        }
        // This path is built from the public Pictures directory whether or not the write
        // succeeded, and saveBitmap discards it.
        String publicDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        if (!TextUtils.isEmpty(publicDirPath)) {
            return publicDirPath + File.separator + "CNStation" + File.separator + fullFileName;
        }
        return "";
    }
}
