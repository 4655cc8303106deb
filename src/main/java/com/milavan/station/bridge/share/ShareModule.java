/*
 * Gives callers a set of share and save actions that each take a JSON parameter string and report
 * through a callback. share looks up a handler by the request's type string in a map filled in the
 * constructor; unknown types go to a default handler. Images come from base64 data, from QR codes
 * optionally drawn over a downloaded picture or given a logo, or from a list of URLs handed to
 * MultiImageDownloadTask. Saving picks a direct file write before Q and a pending MediaStore
 * insert from Q on. File downloads are delegated to FileDownloader, whose progress and result are
 * turned into small JSON objects.
 */
package com.milavan.station.bridge.share;

import android.Manifest;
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

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.bridge.share.module.StQRCodeParam;
import com.milavan.station.bridge.share.module.StSaveImageParam;
import com.milavan.station.bridge.share.module.StationShareParam;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.image.DownloadImageThread;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.util.Base64ImageShare;
import app.util.DefaultShareHandler;
import app.util.FileDownloader;
import com.milavan.station.foundation.share.executor.ImageUrlShare;
import app.util.MediaFileShare;
import app.util.MiniProgramShareBridge;
import app.util.QrCodeUtil;
import app.util.ShareHandler;
import app.util.TextShare;
import app.util.TimelineImageShare;
import app.util.WeChatWebpageShare;

/**
 * 分享图文信息
 */
public class ShareModule {

    /**
     * Fallback for any type string that has no entry in handlerMap.
     */
    private final ShareHandler defaultHandler = new DefaultShareHandler();
    /**
     * Maps the type strings accepted by share to their handlers. It is filled once in the
     * constructor and only read afterwards.
     */
    private final Map<String, ShareHandler> handlerMap = new HashMap<>();

    /**
     * Explanation text shown to the user by the permission checker when it asks for storage
     * access.
     */
    public static String STORAGE_PERMISSION_HINT = "保存图片到相册需要使用系统媒体文件读/写权限";
    /**
     * Several keys share a handler class: "url" and "timeline" map to the same webpage handler,
     * and the four media types each get their own MediaFileShare instance. Keys are
     * case-sensitive, so "timelineimage" and "imageUrl" must match exactly.
     */
    public ShareModule() {
        this.handlerMap.put("image_base64", new Base64ImageShare());
        this.handlerMap.put("text", new TextShare());
        this.handlerMap.put("url", new WeChatWebpageShare());
        this.handlerMap.put("miniApp", new MiniProgramShareBridge());
        this.handlerMap.put("timeline", new WeChatWebpageShare());
        this.handlerMap.put("timelineimage", new TimelineImageShare());
        this.handlerMap.put("imageUrl", new ImageUrlShare());
        this.handlerMap.put("audio", new MediaFileShare());
        this.handlerMap.put("video", new MediaFileShare());
        this.handlerMap.put("file", new MediaFileShare());
        this.handlerMap.put("image", new MediaFileShare());
    }

    /**
     * Null or unmapped types both resolve to defaultHandler, so this never returns null.
     */
    private ShareHandler getHandler(String type) {
        ShareHandler it = this.handlerMap.get(type);
        return it == null ? this.defaultHandler : it;
    }

    /**
     * Wraps the message as {"errMsg": err}. A null err gives an errMsg field with a null value,
     * and exceptions from a null callback are caught and printed.
     */
    private static void sendError(String err, Callback<?, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errMsg", err);
            callback.error(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only after storage permission is granted. Parse, decode and save errors all end in
     * sendError with the exception message.
     */
    private void saveBase64Image(Context context, String content, Callback<Void, String> callback) {
        try {
            StSaveImageParam imageParam = JSON.parseObject(content, StSaveImageParam.class);
            // An empty image string is reported through sendError.
            if (!TextUtils.isEmpty(imageParam.getImage())) {
                // Expects a data-URI-style value and keeps only the text after the first comma.
                // Without a comma, index 1 throws, and the catch reports it.
                String base64 = imageParam.getImage().split(",")[1];
                byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                // An invalid image gives a null bitmap. Only the Q branch of saveImageWithFormat
                // checks for that.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                String title;
                String fileSuffix;
                if (!TextUtils.isEmpty(imageParam.getFileName())) {
                    // Splits at the last dot, so "a.b.png" gives title "a.b" and suffix ".png". A
                    // name with no dot makes substring(0, -1) throw, which the catch reports.
                    title = imageParam.getFileName().substring(0, imageParam.getFileName().lastIndexOf("."));
                    fileSuffix = imageParam.getFileName().substring(imageParam.getFileName().lastIndexOf("."));
                } else {
                    title = String.valueOf(System.currentTimeMillis());
                    fileSuffix = ".png";
                }

                saveImage(context, decodedByte, title, fileSuffix, callback);
            } else {
                sendError("image is empty", callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage(), callback);
        }
    }

    /**
     * Always passes "png" as picType, so the bytes are PNG even if fileSuffix is ".jpg".
     */
    public static void saveImage(Context context, Bitmap bitmap, String title, String fileSuffix, Callback<Void, String> callback) {
        saveImageWithFormat(context, bitmap, title, fileSuffix, "png", callback);
    }

    public static void saveImageWithFormat(Context context, Bitmap bitmap, String title, String fileSuffix,
                                           String picType, Callback<Void, String> callback) {
        // Below Q the file goes to the app-specific external Pictures directory, as PNG for the png
        // type and otherwise JPEG, at quality 100. From Q on it goes through MediaStore, with JPEG
        // at quality 90 for any non-png type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                // This is the app-specific external directory, not the shared DCIM folder used by
                // MultiImageDownloadTask.
                String MHIGH_CAMERA_PATH = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File imageDir = new File(MHIGH_CAMERA_PATH);
                // The same canonical-path check as in MultiImageDownloadTask, applied before the
                // file is created.
                if (!isInsideDirectory(imageDir, new File(imageDir, title + fileSuffix))) {
                    throw new IOException("Invalid file name: " + title + fileSuffix);
                }
                // FileUtil builds the actual target file; the loop above checked only the name.
                final File file = FileUtil.createImageFile(MHIGH_CAMERA_PATH, title, fileSuffix);
                //获取要保存的图片的输出流，并使用该流将图片写入到指定的图片文件路径下。
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress("png".equals(picType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (Exception e) {
                    file.delete();
                    throw e;
                }
                // Inserts the written file into MediaStore so it shows up in the gallery, then the
                // scan broadcast refreshes it.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title + fileSuffix, "desc");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                context.sendBroadcast(intent);
                callback.success(null);

            } catch (Exception e) {
                e.printStackTrace();
                sendError(e.getMessage(), callback);
            }
        } else {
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
            values.put(MediaStore.Images.Media.DATE_EXPIRES, (timeMillis + DateUtils.DAY_IN_MILLIS) / 1000);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            // 生成文件
            ContentResolver resolver = context.getContentResolver();
            // Creates the pending row that the output stream below writes into.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // A null bitmap, for example from a failed base64 decode, is turned into an
                    // IOException, so the empty row is deleted and an error is sent.
                    if (bitmap == null) {
                        throw new IOException("Failed to compress");
                    }
                    boolean success;
                    if ("png".equals(picType)) {
                        success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    if (!success) {
                        throw new IOException("Failed to compress");
                    }
                }
                // Only the pending flag and the expiry are changed. The other columns keep their
                // insert values.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                resolver.update(uri, values, null, null);
                callback.success(null);
            } catch (IOException err) {
                // Removes the pending row so a failed save does not leave an empty gallery entry.
                resolver.delete(uri, null, null);
                err.printStackTrace();
                sendError(err.getMessage(), callback);
            }
        }
    }

    /**
     * Returns true only for a path strictly below dir. Names with "../" that leave the directory
     * give false.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath + File.separator);
    }

    /**
     * context must be an Activity because of the cast. The download runs on a DownloadImageThread,
     * and the callback fires from its success or fail handler.
     */
    public static void shareQrCodeWithImage(Context context, String param, Callback<Void, String> callback) {
        StQRCodeParam stQRCodeParam = JSON.parseObject(param, StQRCodeParam.class);
        DownloadImageThread thread = new DownloadImageThread(((Activity) context), stQRCodeParam.imageUrl, new DownloadImageThread.OnDownloadSuccess() {
            @Override
            public void success(Bitmap bitmap) {
                try {
                    // The QR code is generated at the requested size from stQRCodeParam.url.
                    Bitmap qRCodeBitmap = QrCodeUtil.createQrCode(stQRCodeParam.url, stQRCodeParam.widthAndHeight);

                    // The copy has the downloaded image's size and 8-bit ARGB. A QR code that
                    // extends past the edge is clipped.
                    Bitmap bigBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bigBitmap);
                    canvas.drawBitmap(bitmap, 0, 0, null);

                    // Absolute offsets are used when either is nonzero, then percentages only
                    // when both are nonzero, else the top-left corner. Example: width 1000 with
                    // offsetPercentX 0.8 gives x 800. An offset pair like (0, 200) is drawn there.
                    if (stQRCodeParam.offsetX != 0 || stQRCodeParam.offsetY != 0) {
                        canvas.drawBitmap(qRCodeBitmap, stQRCodeParam.offsetX, stQRCodeParam.offsetY, null);
                    } else if (stQRCodeParam.offsetPercentX != 0 && stQRCodeParam.offsetPercentY != 0) {
                        canvas.drawBitmap(qRCodeBitmap, (int) (bigBitmap.getWidth() * stQRCodeParam.offsetPercentX),
                                (int) (bigBitmap.getHeight() * stQRCodeParam.offsetPercentY), null);
                    } else {
                        canvas.drawBitmap(qRCodeBitmap, 0, 0, null);
                    }

                    String title = String.valueOf(System.nanoTime());
                    // Saved as JPEG bytes under a ".jpg" name through the gallery helper, with no
                    // counter. Success is sent without checking the returned path.
                    MultiImageDownloadTask.saveImageToGallery(context, bigBitmap, title, ".jpg", "jpeg", null);

                    if (callback != null) {
                        callback.success(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // Errors in this method are sent with a null message.
                        callback.error(null);
                    }
                }

            }

            @Override
            public void fail(String s) {
                if (callback != null) {
                    callback.error(null);
                }
            }
        });
        thread.start();
    }

    /**
     * An empty iconUrl saves the QR code without a logo.
     */
    public static void shareImageWithLogo(Context context, String param, Callback<Void, String> callback) {
        // Without an icon the QR code is built at once on the caller's thread. With one, it is
        // built after the logo download finishes.
        StQRCodeParam stQRCodeParam = JSON.parseObject(param, StQRCodeParam.class);
        if (!TextUtils.isEmpty(stQRCodeParam.iconUrl)) {
            DownloadImageThread thread = new DownloadImageThread(((Activity) context), stQRCodeParam.iconUrl, new DownloadImageThread.OnDownloadSuccess() {
                @Override
                public void success(Bitmap bitmap) {
                    // A null or recycled logo bitmap skips both the save and the callback.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        try {
                            Bitmap qrCodeBitmap = QrCodeUtil.createQrCodeWithLogo(context, stQRCodeParam.url, bitmap);
                            if (qrCodeBitmap != null) {
                                String title = String.valueOf(System.nanoTime());
                                MultiImageDownloadTask.saveImageToGallery(context, qrCodeBitmap, title, ".jpg", "jpeg", null);
                                if (callback != null) {
                                    callback.success(null);
                                }
                            } else {
                                if (callback != null) {
                                    callback.error(null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.error(null);
                            }

                        }
                    }
                }

                @Override
                public void fail(String s) {
                    // A failed logo download falls back to a logo-less QR code after showing a
                    // toast, and can still end in success.
                    ToastUtil.show(context, "logo下载失败", Boolean.FALSE);
                    try {
                        Bitmap qrCodeBitmap = QrCodeUtil.createQrCodeWithLogo(context, stQRCodeParam.url, null);
                        if (qrCodeBitmap != null) {
                            String title = String.valueOf(System.nanoTime());
                            MultiImageDownloadTask.saveImageToGallery(context, qrCodeBitmap, title, ".jpg", "jpeg", null);
                            if (callback != null) {
                                callback.success(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.error(null);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        if (callback != null) {
                            callback.error(null);
                        }

                    }
                }
            });
            thread.start();
        } else {
            try {
                // A null logo here gives the same logo-less code as the download-failure path.
                Bitmap qrCodeBitmap = QrCodeUtil.createQrCodeWithLogo(context, stQRCodeParam.url, null);
                if (qrCodeBitmap != null) {
                    String title = String.valueOf(System.nanoTime());
                    MultiImageDownloadTask.saveImageToGallery(context, qrCodeBitmap, title, ".jpg", "jpeg", null);
                    if (callback != null) {
                        callback.success(null);
                    }
                } else {
                    if (callback != null) {
                        callback.error(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.error(null);
                }
            }
        }
    }

    /**
     * The storage-permission check must pass before the base64 image is decoded and saved. isFatal
     * is set to true on the request.
     */
    public void saveImageWithPermission(Context context, String param, Callback<Void, String> callback) {

        BeanPermission beanPermission = new BeanPermission();
        beanPermission.isFatal = true;
        beanPermission.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        beanPermission.permissionExplain = STORAGE_PERMISSION_HINT;
        PermissionChecker.check(context, new BeanPermission[]{beanPermission},
                new PermissionListener() {

                    @Override
                    public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean allCheck) {
                        // On denial only a toast is shown, and the callback is not called.
                        ToastUtil.show(context, "您拒绝了媒体文件读/写权限，可以到系统设置中对驿站掌柜授予该权限", 1);

                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        saveBase64Image(context, param, callback);
                    }
                }
        );

    }

    /**
     * Adapts the batch task's result to a plain Callback. Progress events are dropped, and errors
     * pass the "failed/total" text through unchanged.
     */
    public void downloadMultiImages(final Context context, String param, Callback<Void, String> callback) {
        MultiImageDownloadTask multiImageDownloadTask = new MultiImageDownloadTask();
        multiImageDownloadTask.downloadImages(context, param, new ProgressCallback<Void, String, Integer>() {
            @Override
            public void progress(Integer progress) {
            }

            @Override
            public void error(String s) {
                callback.error(s);
            }

            @Override
            public void success(Void aVoid) {
                callback.success(null);
            }
        });
    }

    /**
     * 下载文件，回调下载进度和保存路径
     */
    public void downloadFile(Context context, String param, ProgressCallback<JSONObject, String, JSONObject> callback) {
        // Converts FileDownloader's integer progress and path into JSON objects for the caller.
        FileDownloader downloadTask = new FileDownloader();
        downloadTask.download(context, param, new ProgressCallback<String, String, Integer>() {
            // Built lazily on the first progress event and then reused. Each later event updates
            // "progress" on the same object that was already handed to the caller.
            JSONObject jsonObject;

            @Override
            public void progress(Integer integer) {
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                    jsonObject.put("type", "downloading");
                }
                jsonObject.put("progress", integer);
                callback.progress(jsonObject);


            }

            @Override
            public void error(String s) {
                callback.error(s);
            }

            @Override
            public void success(String path) {
                // A new object is built here, so the final {"type":"done","path":...} never
                // carries a progress field.
                JSONObject done = new JSONObject();
                done.put("type", "done");
                done.put("path", path);
                callback.success(done);

            }
        });
    }


    /**
     * Success is sent as soon as handler.share returns. Any exception from parsing or from the
     * handler is sent as an error with its message.
     */
    public void share(Context context, String param, Callback<Void, String> callback) {
        try {
            StationShareParam shareParam = JSON.parseObject(param, StationShareParam.class);
            // An empty type is rejected before the lookup. Without this check, getHandler would
            // route it to the default handler.
            if (TextUtils.isEmpty(shareParam.type)) {
                if (callback != null) {
                    callback.error("请输入要分享的类型");
                }
                return;
            }

            ShareHandler handler =  this.getHandler(shareParam.type);
            handler.share(context, shareParam);
            if (callback != null) {
                callback.success(null);
            }

        }catch (Exception e) {
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }
}
