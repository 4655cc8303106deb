/*
 * Handles web-page requests to share content and to save images, videos and QR-code pictures to
 * the device gallery. Each request arrives as a JSON string, and its outcome goes back through a
 * callback. For sharing, the JSON is parsed into a share param, and the param's type picks an
 * executor from a map, with a default executor for unknown types. For saving, a bitmap is decoded
 * or downloaded, a QR code may be drawn onto it, and it is written through MediaStore on Android Q
 * and later, or to an app file plus a media scan on older versions.
 */
package com.milavan.station.foundation.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.share.executor.Base64Share;
import com.milavan.station.foundation.share.executor.DefaultShare;
import com.milavan.station.foundation.share.executor.IShareExecutor;
import com.milavan.station.foundation.share.executor.ImageUrlShare;
import com.milavan.station.foundation.share.executor.MinAppShare;
import com.milavan.station.foundation.share.executor.WxUrlShare;
import com.milavan.station.foundation.share.module.StQRCodeParam;
import com.milavan.station.bridge.share.module.StSaveImageParam;
import com.milavan.station.foundation.share.module.StationShareParam;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.image.DownloadImageThread;
import com.milavan.station.foundation.toolkit.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.util.MediaFileShare;
import app.util.QrCodeUtil;
import app.util.ShareHandler;
import app.util.TextShare;
import app.util.TimelineImageShare;

public class ShareHelper {
    /**
     * These strings are values of the share param's type field. HashMap lookups are exact and
     * case-sensitive, so "Timeline" falls through to the default executor.
     */
    private static final String image64Type = "image_base64";
    private static final String commonTextType = "text";
    private static final String urlType = "url";
    private static final String minAppType = "miniApp";
    private static final String timeLineImageType = "timelineimage";
    private static final String timeLineType = "timeline";

    /**
     * This is also a type value: a param whose type is imageUrl goes to ImageUrlShare.
     */
    private static final String imageUrl = "imageUrl";

    /**
     * Used for any type that has no entry in executors, including a null type and types that
     * differ only in case.
     */
    private final IShareExecutor defaultExecutor = new DefaultShare();

    /**
     * Filled once per instance by the initializer below. It is only read after that, so one
     * ShareHelper can serve many requests.
     */
    private final Map<String, IShareExecutor> executors = new HashMap<>();

    {

        // Runs for every new ShareHelper before any method can use the map. The text,
        // timelineimage and media-file kinds are wrapped by bridged so they accept this package's
        // param type.
        executors.put(image64Type, new Base64Share());

        executors.put(commonTextType, bridged(new TextShare()));

        // url and timeline map to separate WxUrlShare instances, and each receives the param with
        // its own type value unchanged.
        executors.put(urlType, new WxUrlShare());

        executors.put(minAppType, new MinAppShare());

        executors.put(timeLineType, new WxUrlShare());

        executors.put(timeLineImageType, bridged(new TimelineImageShare()));

        executors.put(imageUrl, new ImageUrlShare());

        // audio, video, file and image each get their own MediaFileShare. The handler sees the
        // original type in the copied param, so it can tell the kinds apart.
        executors.put("audio", bridged(new MediaFileShare()));

        executors.put("video", bridged(new MediaFileShare()));

        executors.put("file", bridged(new MediaFileShare()));

        executors.put("image", bridged(new MediaFileShare()));
    }

    /**
     * The text, timeline-picture and file kinds are carried out by the bridge's share handlers,
     * which take the bridge's copy of the share param (same fields).
     */
    private static IShareExecutor bridged(final ShareHandler handler) {
        // The returned lambda copies only type, content and businessId, at call time. No other
        // field of the incoming param reaches the handler.
        return (context, param) -> {
            com.milavan.station.bridge.share.module.StationShareParam shareParam = new com.milavan.station.bridge.share.module.StationShareParam();
            shareParam.type = param.type;
            shareParam.content = param.content;
            shareParam.businessId = param.businessId;
            handler.share(context, shareParam);
        };
    }

    /**
     * Never returns null: a missing entry, including one for a null type, yields defaultExecutor.
     */
    private IShareExecutor getExecutor(String type) {

        IShareExecutor executor = executors.get(type);

        return executor == null ? defaultExecutor : executor;
    }

    /**
     * Parses data, rejects an empty type, then runs the matching executor. cb.success fires as
     * soon as the executor returns without throwing. Any exception from parsing or executing
     * reaches cb.error as the bare exception message, not the errMsg JSON used by the save
     * methods.
     */
    public void showSharedMenu(final Context context, String data, final Callback<Void, String> cb) {

        try {
            StationShareParam stationShareParam = JSON.parseObject(data, StationShareParam.class);
            // The empty type is checked here so the page gets an error message instead of the
            // default executor running.
            if (TextUtils.isEmpty(stationShareParam.type)) {
                cb.error("请输入要分享的类型");
                return;
            }
            IShareExecutor executor = getExecutor(stationShareParam.type);

            executor.executor(context, stationShareParam);
            cb.success(null);

        } catch (Exception e) {
            cb.error(e.getMessage());
        }
    }

    /**
     * Writes bmp to the shared Pictures/CNStation folder on Android Q and later, or to the app's
     * external Pictures folder plus the system gallery below Q. formatName picks the encoder:
     * "png" gives PNG, anything else gives JPEG. suffix is only appended to the name and does not
     * affect encoding. Failures reach callback.error as errMsg JSON through handleError.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String fileName, String suffix, String formatName, Callback<Void, String> callback) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            long time = System.currentTimeMillis();

            String imageName = fileName + suffix;

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "CNStation");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + formatName);
            // MediaStore date columns are in seconds, so the millisecond clock is divided by 1000.
            values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);

            // The row is marked pending with an expiry one day ahead. This keeps the half-written
            // image hidden from other apps and lets the system discard the row if it is never
            // finalised.
            values.put(MediaStore.MediaColumns.DATE_EXPIRES, (time + DateUtils.DAY_IN_MILLIS) / 1000);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);

            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // try-with-resources closes the stream before the row is published below, so the file
            // is complete by the time IS_PENDING is cleared.
            try (OutputStream out = resolver.openOutputStream(uri)) {

                // PNG is lossless and ignores the quality value. JPEG is written at quality 90 on
                // this path, but at 100 on the pre-Q path.
                if ("png".equals(formatName)) {

                    if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("Failed to compress");
                    }

                } else {

                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("Failed to compress");
                    }
                }
            } catch (IOException ioe) {

                // Deletes the pending row so a failed compress leaves no empty entry behind.
                resolver.delete(uri, null, null);

                ioe.printStackTrace();

                handleError(ioe.getMessage(), callback);
                return;
            }

            // values is cleared and reused so the update touches only the two columns below; name,
            // folder and MIME type stay as inserted.
            values.clear();

            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);

            // Clearing IS_PENDING and the expiry publishes the image; callback.success comes only
            // after this update.
            resolver.update(uri, values, null, null);
            callback.success(null);

        } else {

            try {
                // Below Q the file goes into the app-specific external Pictures directory.
                // FileUtil.createImageFile builds it from that directory, fileName and suffix.
                File downLoadImg = FileUtil.createImageFile(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), fileName, suffix);
                FileOutputStream fos = new FileOutputStream(downLoadImg);
                // On this path both formats are written at quality 100.
                bmp.compress("png".equals(formatName) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                //通知图库更新
                MediaStore.Images.Media.insertImage(context.getContentResolver(), downLoadImg.getAbsolutePath(), fileName + suffix, "desc");
                // insertImage adds a copy to the system image collection, and the scan broadcast
                // asks the media scanner to index the app-local file. An exception from either
                // reaches the catch below.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(downLoadImg)));
                callback.success(null);
            } catch (Exception e) {
                e.printStackTrace();

                handleError(e.getMessage(), callback);
            }
        }
    }

    /**
     * Wraps msg as {"errMsg": msg} and passes the string to callback.error. An exception thrown by
     * the callback itself is caught and printed, so it never reaches the save method.
     */
    private static void handleError(String msg, Callback<?, String> callback) {

        try {

            JSONObject error = new JSONObject();
            error.put("errMsg", msg);
            callback.error(error.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand that always encodes PNG, whatever the suffix. saveImage uses it, so a ".jpg" file
     * name from the page still gets PNG bytes.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String fileName, String suffix, Callback<Void, String> callback) {

        saveImageToGallery(context, bmp, fileName, suffix, "png", callback);
    }

    /**
     * Expects JSON whose image field holds a data URL and whose optional fileName sets the saved
     * name. Every failure in this path, including malformed JSON or base64, goes through
     * handleError, so cb.error receives the errMsg JSON form.
     */
    public void saveImage(final Context context, String data, Callback<Void, String> cb) {

        try {
            //解析页面的数据内容
            StSaveImageParam param = JSON.parseObject(data, StSaveImageParam.class);

            // base64图片
            if (!TextUtils.isEmpty(param.getImage())) {

                // Keeps the part after the first comma, so "data:image/png;base64,AAAA" yields
                // "AAAA". Input without a comma throws an index exception, which the outer catch
                // reports.
                byte[] decode = Base64.decode(param.getImage().split(",")[1], Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                String filePrefix;
                String fileSuffix;

                if (!TextUtils.isEmpty(param.getFileName())) {

                    // Splits at the last dot, so "poster.v2.jpg" gives prefix "poster.v2" and
                    // suffix ".jpg". For a name without a dot, lastIndexOf returns -1 and
                    // substring throws, and handleError reports it.
                    filePrefix = param.getFileName().substring(0, param.getFileName().lastIndexOf("."));
                    fileSuffix = param.getFileName().substring(param.getFileName().lastIndexOf("."));
                } else {
                    // Without a fileName, the current time in milliseconds becomes the name, with
                    // a .png suffix.
                    filePrefix = String.valueOf(System.currentTimeMillis());
                    fileSuffix = ".png";
                }

                //将base64图片解码并保存到图库
                saveImageToGallery(context, bmp, filePrefix, fileSuffix, cb);
            } else {
                handleError("image is empty", cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e.getMessage(), cb);
        }
    }

    /**
     * Delegates to MultiImageDownload and adapts its progress callback to a plain Callback.
     * Progress updates are dropped, and errors pass through unchanged.
     */
    public void saveMultiImage(final Context context, String data, final Callback<Void, String> cb) {

        MultiImageDownload multiImageDownload = new MultiImageDownload();

        multiImageDownload.download(context, data, new ProgressCallback<Void, String, Integer>() {

            @Override
            public void progress(Integer object) {
            }

            @Override
            public void error(String error) {
                cb.error(error);
            }

            @Override
            public void success(Void result) {
                cb.success(null);
            }
        });
    }

    /**
     * Forwards ShareDownloadVideo's events to cb. Progress goes out as
     * {"type":"downloading","progress":n}, and completion as {"type":"done","path":result}, where
     * result is the string the downloader reports.
     */
    public void saveVideo(final Context context, String data, final ProgressCallback<JSONObject, String, JSONObject> cb) {

        new ShareDownloadVideo().download(context, data, new ProgressCallback<String, String, Integer>() {

            // Created on the first progress event and then reused. Every cb.progress call receives
            // the same object with only progress overwritten, so fields a caller adds, such as
            // TBSharedModule's ret, persist between events.
            JSONObject jsonObject;
            @Override
            public void success(String result) {

                JSONObject object = new JSONObject();
                object.put("type", "done");
                object.put("path", result);
                cb.success(object);
            }

            @Override
            public void progress(Integer object) {

                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                    jsonObject.put("type", "downloading");
                }
                jsonObject.put("progress", object);
                cb.progress(jsonObject);
            }

            @Override
            public void error(String error) {
                cb.error(error);
            }
        });
    }

    /**
     * Builds a QR code for url, with the image at iconUrl as its logo when one is given, and saves
     * it as JPEG. With an iconUrl the work runs in a DownloadImageThread, so context must be an
     * Activity and cb fires later; without one, everything runs on the calling thread. cb may be
     * null, and each error is reported as cb.error(null).
     */
    public static void saveQRCodeImage(Context context, String data, Callback<Void, String> cb) {

        StQRCodeParam stImageWithQRCodeParam = JSON.parseObject(data, StQRCodeParam.class);

        if (!TextUtils.isEmpty(stImageWithQRCodeParam.iconUrl)) {

            new DownloadImageThread((Activity) context,stImageWithQRCodeParam.iconUrl, new DownloadImageThread.OnDownloadSuccess() {

                @Override
                public void success(Bitmap bitmap) {

                    // A null or recycled download returns without calling cb.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    try {

                        Bitmap resultBitmap = QrCodeUtil.createQrCodeWithLogo(context, stImageWithQRCodeParam.url, bitmap);

                        if (resultBitmap != null) {

                            // nanoTime serves as the file name; it is not tied to wall-clock time.
                            final String imageName = String.valueOf(System.nanoTime());

                            // The save is given a null callback. cb.success below therefore
                            // reports that the QR bitmap was built and the save call returned, not
                            // the save's own result.
                            MultiImageDownload.saveImageToGallery(context, resultBitmap, imageName, ".jpg", "jpeg", null);

                            if (cb != null) {
                                cb.success(null);
                            }
                        } else {
                            if (cb != null) {
                                cb.error(null);
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                        if (cb != null) {
                            cb.error(null);
                        }
                    }
                }

                @Override
                public void fail(String errorInfo) {

                    // When the logo download fails, a toast tells the user, and the QR code is
                    // still produced without a logo, so cb can still report success.
                    ToastUtil.show(context, "logo下载失败", Boolean.FALSE);

                    try {

                        Bitmap bitmap = QrCodeUtil.createQrCodeWithLogo(context, stImageWithQRCodeParam.url, null);

                        if (bitmap != null) {

                            final String timeName = String.valueOf(System.nanoTime());

                            MultiImageDownload.saveImageToGallery(context, bitmap, timeName, ".jpg", "jpeg", null);

                            if (cb != null) {
                                cb.success(null);
                            }
                        } else {

                            if (cb != null) {
                                cb.error(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cb != null) {
                            cb.error(null);
                        }
                    }
                }
            }).start();

        } else {

            try {

                // With no iconUrl, the logo-less QR code is built and saved synchronously.
                Bitmap bitmap = QrCodeUtil.createQrCodeWithLogo(context, stImageWithQRCodeParam.url, null);

                if (bitmap != null) {

                    final String timeName = String.valueOf(System.nanoTime());

                    MultiImageDownload.saveImageToGallery(context, bitmap, timeName, ".jpg", "jpeg", null);

                    if (cb != null) {
                        cb.success(null);
                    }
                } else {

                    if (cb != null) {
                        cb.error(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cb != null) {
                    cb.error(null);
                }
            }
        }
    }

    /**
     * Downloads the image at imageUrl, draws a QR code for url onto it and saves the result as
     * JPEG. context must be an Activity. cb may be null, and any failure, including a failed
     * download, is reported as cb.error(null).
     */
    public static void saveImageWithQRCode(Context context, String data, Callback<Void, String> cb) {

        StQRCodeParam stImageWithQRCodeWithUrlParam = JSON.parseObject(data, StQRCodeParam.class);
        new DownloadImageThread((Activity) context, stImageWithQRCodeWithUrlParam.imageUrl, new DownloadImageThread.OnDownloadSuccess() {
            @Override
            public void success(Bitmap bitmap) {
                try {

                    // The QR size comes from widthAndHeight and is not scaled to the background.
                    // Any part drawn past the canvas edge is clipped.
                    Bitmap qrCodeBitmap = QrCodeUtil.createQrCode(stImageWithQRCodeWithUrlParam.url, stImageWithQRCodeWithUrlParam.widthAndHeight);

                    // A fresh mutable ARGB_8888 bitmap of the same size is the canvas target,
                    // since Canvas draws only into mutable bitmaps.
                    Bitmap downloadImageBitMap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(downloadImageBitMap);

                    canvas.drawBitmap(bitmap, 0, 0, null);

                    // Placement rule: absolute offsets win if either one is nonzero, so offsetX 0
                    // with offsetY 50 draws at (0, 50). Otherwise the percentages apply only when
                    // both are nonzero. Otherwise the QR sits at the top-left corner.
                    if (stImageWithQRCodeWithUrlParam.offsetX != 0 || stImageWithQRCodeWithUrlParam.offsetY != 0) {
                        canvas.drawBitmap(qrCodeBitmap, stImageWithQRCodeWithUrlParam.offsetX, stImageWithQRCodeWithUrlParam.offsetY, null);
                    } else if (stImageWithQRCodeWithUrlParam.offsetPercentX != 0 && stImageWithQRCodeWithUrlParam.offsetPercentY != 0) {
                        // The percentages are fractions of the canvas size, truncated by the int
                        // cast. For a 1000x800 image with 0.5 and 0.25, the QR's top-left lands at
                        // (500, 200).
                        canvas.drawBitmap(qrCodeBitmap, (int) (downloadImageBitMap.getWidth() * stImageWithQRCodeWithUrlParam.offsetPercentX), (int) (downloadImageBitMap.getHeight() * stImageWithQRCodeWithUrlParam.offsetPercentY), null);
                    } else {
                        canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
                    }
                    final String timeName = String.valueOf(System.nanoTime());

                    MultiImageDownload.saveImageToGallery(context, downloadImageBitMap, timeName, ".jpg", "jpeg", null);

                    if (cb != null) {
                        cb.success(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.error(null);
                    }
                }
            }

            @Override
            public void fail(String errorInfo) {
                if (cb != null) {
                    cb.error(null);
                }
            }
        }).start();
    }
}
