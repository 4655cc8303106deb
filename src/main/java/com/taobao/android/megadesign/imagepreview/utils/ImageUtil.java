/*
 * Saves a previewed bitmap to the photo album, and separately reports whether storage access is
 * granted. saveImage picks a compression format from the extension in the picture URL's path,
 * encodes the bitmap to Base64 as a task on scheduler, prefixes the matching data URI header, and
 * passes the result to the photo saveMediaToAlbum API. Toasts report encoding failure, save
 * failure and save success through DarkPageSingleton's call wrappers.
 */
package com.taobao.android.megadesign.imagepreview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.alibaba.android.schedule.MegaScheduler;
import com.alibaba.ability.MegaUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.megadesign.R;
import com.taobao.android.megadesign.imagepreview.model.PreviewSourceModel;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.TuplesKt;

public final class ImageUtil {
    @NotNull
    public static final ImageUtil INSTANCE = new ImageUtil();
    /**
     * Encoding runs as tasks on this scheduler instead of the calling thread; the callbacks run
     * from inside those tasks.
     */
    @NotNull
    private static final MegaScheduler scheduler = new MegaScheduler("Convert-Bitmap", 1);
    /**
     * PNG header; the JPEG and WebP headers are written inline in saveImage.
     */
    @NotNull
    private static final String BASE_IMAGE_PREFIX = "data:image/png;base64,";

    private ImageUtil() {
    }

    public interface BitmapToBase64Callback {
        void onSuccess(@NotNull String result);

        void onError(@NotNull Exception exception);
    }

    private final void convertToBase64Async(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int i, BitmapToBase64Callback bitmapToBase64Callback) {
        // Both success and failure are reported from inside the task; because onSuccess is called
        // within the try, an exception it throws is also passed to onError.
        scheduler.submit(() -> {
            try {
                // A recycled bitmap is rejected before compression and reported through onError as
                // an IllegalArgumentException.
                if (!(!bitmap.isRecycled())) {
                    throw new IllegalArgumentException("Bitmap is null or recycled".toString());
                }
                bitmapToBase64Callback.onSuccess(INSTANCE.convert(bitmap, compressFormat, i));
            } catch (Exception e) {
                bitmapToBase64Callback.onError(e);
            }
        });
    }

    private final String convert(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int i) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality runs 0 to 100 and Android ignores it for PNG; a false return from compress
        // becomes an exception for the caller.
        if (!bitmap.compress(compressFormat, i, byteArrayOutputStream)) {
            throw new Exception("Bitmap compression failed");
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        // Flag 0 is Base64.DEFAULT, which wraps long output with line breaks; the text is used as
        // it is.
        String encodeToString = Base64.encodeToString(byteArray, 0);

        return encodeToString;
    }

    public final boolean checkStoragePermission(@NotNull Context context) {
        // Result by API level: 33 and up needs READ_MEDIA_IMAGES, 29 to 32 returns true without
        // asking, below 29 needs WRITE_EXTERNAL_STORAGE; 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0) {
                return true;
            }
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                return true;
            }
            return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        }
        return false;
    }

    private final Bitmap.CompressFormat determineImageFormat(String str) {
        Bitmap.CompressFormat format;
        // Null or blank input gives null, which makes saveImage return without saving or showing a
        // toast.
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        try {
            boolean matched;
            // Only the URL path is checked, so a query string is ignored: path /img/a.PNG with
            // query ?w=1 picks PNG, since the match ignores case.
            String path = new URL(str).getPath();
            matched = StringsKt.endsWith(path, ".png", true);
            if (matched) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                matched = StringsKt.endsWith(path, ".jpg", true);
                if (matched) {
                    format = Bitmap.CompressFormat.JPEG;
                } else {
                    matched = StringsKt.endsWith(path, ".jpeg", true);
                    if (matched) {
                        format = Bitmap.CompressFormat.JPEG;
                    } else {
                        matched = StringsKt.endsWith(path, ".webp", true);
                        if (matched) {
                            format = Bitmap.CompressFormat.WEBP;
                        } else {
                            // Any other extension, such as .gif, or no extension at all falls back
                            // to JPEG.
                            format = Bitmap.CompressFormat.JPEG;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A string that java.net.URL cannot parse, for example one with no scheme, also falls
            // back to JPEG.
            format = Bitmap.CompressFormat.JPEG;
        }
        return format;
    }

    public final void saveImage(@NotNull Context context, @NotNull PreviewSourceModel sourceModel, @NotNull Bitmap bitmap) {
        ArrayList<Map<String, Object>> medias = new ArrayList<>();
        Map<String, Object> imageMedia = new HashMap<>();
        imageMedia.put("mediaType", "IMAGE");

        // Always replaced below, or the method returns first.
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        String pictureURL = sourceModel.getPictureURL();
        if (pictureURL != null) {
            compressFormat = determineImageFormat(pictureURL); // 确定最终格式
            if (compressFormat == null) {
                return;
            }
        } else {
            return;
        }

        // The header follows the chosen format: PNG gets BASE_IMAGE_PREFIX, JPEG gets the jpeg
        // header and WebP gets the webp header.
        final String imagePrefix = compressFormat == Bitmap.CompressFormat.PNG ? BASE_IMAGE_PREFIX
                : compressFormat == Bitmap.CompressFormat.JPEG ? "data:image/jpeg;base64," : "data:image/webp;base64,";

        convertToBase64Async(bitmap, compressFormat, 100, new BitmapToBase64Callback() {
            @Override
            public void onError(@NotNull Exception exception) {
                // The failure toast is posted through MegaUtils.postDelayed with zero delay rather
                // than called directly from the encoding task.
                MegaUtils.postDelayed(() -> DarkPageSingleton.INSTANCE.adapterSyncCall(context, "toast", "show", new JSONObject(MapsKt.mapOf(TuplesKt.to("content", context.getString(R.string.taobao_app_1012_1_37064)))), it -> {
                }), 0L);
            }

            @Override
            public void onSuccess(@NotNull String result) {
                // The prefix names the format the bitmap was encoded as.
                imageMedia.put("source", imagePrefix + result);
                // The list holds this one image map and is sent as the medias parameter.
                medias.add(imageMedia);

                DarkPageSingleton.INSTANCE.adapterAsyncCall(context, "photo", "saveMediaToAlbum", new JSONObject(MapsKt.mapOf(TuplesKt.to("medias", medias))), it -> {
                    // onError shows the same failure text as an encoding error, onFinish shows the
                    // success text, and other events are ignored.
                    switch (it.getModType()) {
                        case "onError":
                            DarkPageSingleton.INSTANCE.adapterSyncCall(context, "toast", "show", new JSONObject(MapsKt.mapOf(TuplesKt.to("content", context.getString(R.string.taobao_app_1012_1_37064)))), it2 -> {
                            });
                            break;
                        case "onFinish":
                            DarkPageSingleton.INSTANCE.adapterSyncCall(context, "toast", "show", new JSONObject(MapsKt.mapOf(TuplesKt.to("content", context.getString(R.string.taobao_app_1012_1_37063)))), it2 -> {
                            });
                            break;
                        default:
                            break;
                    }
                });
            }
        });
    }
}
