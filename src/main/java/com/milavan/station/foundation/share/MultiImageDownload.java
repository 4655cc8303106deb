/*
 * Downloads a JSON list of image URLs and saves each image to the device gallery, then reports one
 * overall result to the caller. Parsing happens on the calling thread, while fetching and saving
 * run as one background task that walks the list in order. Each entry reports exactly one success
 * or failure to a shared CountDown. When every entry has reported, the CountDown answers the
 * caller once: failure if any entry failed, otherwise success. Saving writes a file plus media
 * scan below Android Q, and a pending MediaStore entry from Q on.
 */
package com.milavan.station.foundation.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.security.aopsdk.replace.android.provider.MediaStore;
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

/**
 * 多图下载分享
 */
public class MultiImageDownload extends AbsShareDownload<Void, String, Integer> {
    public static final String TAG = "MultiImageDownload";

    @Override
    public void download(Context context, String json, ProgressCallback<Void, String, Integer> callback) {
        try {
            // A null parse result throws on size() below and lands in the outer catch, which
            // reports the error to the callback.
            List<StSaveMultiImageParam> paramList = JSON.parseObject(json, new TypeReference<List<StSaveMultiImageParam>>(){});

            // The loop below runs as a single task on this executor, so entries are fetched and
            // saved one after another in list order, never in parallel.
            ExecutorService executorService = ThreadUtil.getSingleTheadPool();
            // The total is the list size. An empty list has no entry to report, so it is
            // answered at once below.
            final CountDown countdown = new CountDown(paramList.size(), new Callback() {
                @Override
                public void success(int finish, int total) {
                    if (callback != null) {
                        callback.success(null);
                    }
                }

                @Override
                public void fail(int finish, int total) {
                    // The first number is the failure count, not the finished count: with 5 images
                    // of which 2 failed, the message starts with "2/5".
                    String msg = finish + "/" + total + "张图片下载失败";
                    if (callback != null) {
                        callback.error(msg);
                    }
                    TLogWrapper.loge(TAG, "download", msg);
                }
            });
            // This check must stay after the CountDown is built but before any task is submitted,
            // because a CountDown of zero would never be reached by any entry and the caller would
            // never hear back.
            if (paramList.isEmpty()) {
                if (callback != null) {
                    callback.success(null);
                }
                return;
            }
            executorService.submit(() -> {
                // Each entry must end in exactly one countdown call, on either branch, or the
                // total is never reached and the caller is never answered.
                for (StSaveMultiImageParam param : paramList){
                    if (!TextUtils.isEmpty(param.getUrl())){
                        try {
                            // The nanosecond clock gives each image a distinct name within one
                            // run, so files saved back to back do not overwrite each other.
                            String name = String.valueOf(System.nanoTime());
                            // Blocking on the Glide future keeps this background thread waiting
                            // until the bitmap is ready; a load failure throws from get() and is
                            // counted as a failure in the catch below.
                            Bitmap bitmap = Glide
                                    .with(context)
                                    .asBitmap()
                                    .load(param.getUrl())
                                    .submit()
                                    .get();
                            MultiImageDownload.saveImageToGallery(context,
                                    bitmap,
                                    name,
                                    ".png",
                                    countdown);
                        } catch (Exception exception){
                            exception.printStackTrace();
                            countdown.fail();
                            TLogWrapper.loge(TAG, "download", "params : " + json + " , " +  exception.getMessage());
                        }
                    }else{
                        countdown.fail();
                        TLogWrapper.loge(TAG, "download", "params : " + json + " , url is empty");
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }

    /**
     * Saves as PNG: the type "png" picks the PNG encoder and MIME type, and the postfix supplies
     * the file extension.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String name, String postfix, CountDown countDown){
        saveImageToGallery(context, bitmap, name, postfix, "png", countDown);
    }

    /**
     * Writes the bitmap into shared storage and returns its expected absolute path, or "" on a
     * pre-Q failure. Exactly one of countDown.success() or countDown.fail() is called when the
     * save completes normally or with a caught error; countDown may be null.
     */
    public static String saveImageToGallery(Context context,
                                            Bitmap imageBitmap,
                                            String name,
                                            String postfix,
                                            String type,
                                            CountDown countDown){
        // Below Android Q the image is written straight to the public DCIM/Camera folder and then
        // registered with the media store.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                File storepath = com.alibaba.wireless.security.aopsdk.replace.android.os.Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                );
                File imageFileFolder = new File(storepath, "Camera");
                if (!imageFileFolder.exists()) {
                    imageFileFolder.mkdirs();
                }
                File imageFile = new File(imageFileFolder, name + postfix);
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    // The type picks the encoder, as on Q and later.
                    imageBitmap.compress("png".equals(type) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }

                // The written file is also handed to the platform media store through insertImage,
                // with the file name as its title.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), name + postfix, "desc");

                // The scan broadcast asks the media scanner to index the new file so it shows in
                // gallery apps.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(imageFile);
                scanIntent.setData(uri);
                context.sendBroadcast(scanIntent);
                if (countDown != null) {
                    countDown.success();
                }
                return imageFileFolder.getAbsolutePath() + File.separator + name + postfix;
            } catch (Exception e) {
                e.printStackTrace();
                if (countDown != null) {
                    countDown.fail();
                }
                TLogWrapper.loge(TAG, "saveImageToGallery2", e.getMessage());
            }
            // Reached only after the catch above, so callers get "" when the pre-Q save fails.
            return "";
        }

        // From Q on, the image goes in through MediaStore under Pictures/CNStation instead of a
        // direct file path.
        long now = System.currentTimeMillis();
        String fileName = name + postfix;
        ContentValues values = new ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "CNStation");
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/" + type);
        // MediaStore date columns are in seconds, hence the division: a clock of 1,700,000,000,123
        // ms gives 1,700,000,000 s.
        values.put(android.provider.MediaStore.MediaColumns.DATE_ADDED, now / DateUtils.SECOND_IN_MILLIS);
        values.put(android.provider.MediaStore.MediaColumns.DATE_MODIFIED, now / DateUtils.SECOND_IN_MILLIS);
        // The pending entry gets an expiry one day ahead: 1,700,000,000,123 ms plus 86,400,000 ms
        // gives 1,700,086,400 s.
        values.put(android.provider.MediaStore.MediaColumns.DATE_EXPIRES, (now + DateUtils.DAY_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);
        // Marking the row pending keeps it hidden from other apps while the bytes are still being
        // written.
        values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.insert(resolver,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // First, write the actual image data
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if ("png".equals(type)) {
                    if (!imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("Failed to compress");
                    }
                } else {
                    if (!imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        throw new IOException("Failed to compress");
                    }
                }
            }
            // Everything went well above, publish it!
            values.clear();
            // Clearing the pending flag and the expiry publishes the finished image and makes it
            // permanent.
            values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(android.provider.MediaStore.MediaColumns.DATE_EXPIRES);
            com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.update(resolver, uri, values, null, null);
            if (countDown != null) {
                countDown.success();
            }
        } catch (IOException e) {
            // On a write or compress failure the half-written pending row is removed so no empty
            // entry is left behind.
            com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.delete(resolver, uri, null, null);
            e.printStackTrace();
            if (countDown != null) {
                countDown.fail();
            }
            TLogWrapper.loge(TAG, "saveImageToGallery", e.getMessage());
        }
        // The returned path is built from the public Pictures folder and the same relative path
        // and name, whether or not the write above succeeded.
        String locationPath = com.alibaba.wireless.security.aopsdk.replace.android.os.Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
        ).getAbsolutePath();
        if (!TextUtils.isEmpty(locationPath)) {
            return locationPath + File.separator + "CNStation" + File.separator + fileName;
        }

        return "";
    }

    /**
     * Receives the final tally from CountDown: finish is the success count on success and the
     * failure count on failure, and total is the expected count.
     */
    private interface Callback {
        void success(int finish, int total);

        void fail(int finish, int total);
    }

    /**
     * Counts finished entries from any thread and fires its callback once success plus failure
     * reaches count. A single failure turns the final answer into a failure.
     */
    static final class CountDown {
        private final int count;
        private final Callback callback;
        /**
         * Kept separate so the final callback can tell whether any entry failed and report either
         * count.
         */
        private final AtomicInteger success, fail;

        public CountDown(int count, Callback callback) {
            this.count = count;
            this.callback = callback;
            success = new AtomicInteger();
            fail = new AtomicInteger();
        }

        private void callback() {
            if (callback != null) {
                // Failure wins over success: 4 successes and 1 failure out of 5 report fail(1, 5).
                if (fail.get() > 0) {
                    callback.fail(fail.get(), count);
                } else {
                    callback.success(success.get(), count);
                }
            }
        }

        void fail() {
            // The ">=" comparison fires on the call that brings the finished total up to count,
            // e.g. the third report when count is 3.
            if (success.get() + fail.incrementAndGet() >= count) {
                callback();
            }
        }

        void success() {
            if (success.incrementAndGet() + fail.get() >= count) {
                callback();
            }
        }
    }

}
