package com.milavan.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files for photos taken from weex pages: the camera's output file, and compressed copies of
 * chosen pictures, all in the app's cache dir.
 */
public class BitmapUtils {
    private static final String PHOTO_NAME = "take_photo.jpg";

    /** The Uri of the camera output file; with create the old photo is removed first. */
    public static Uri getUri(Context context, boolean create) {
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), PHOTO_NAME);
        if (create && file.exists()) {
            file.delete();
        }
        return Uri.fromFile(file);
    }

    /**
     * Writes the bitmap as a JPEG copy of the picture at sourcePath (same name, in the cache dir)
     * and returns the copy's path, or null when it cannot be written.
     */
    public static String saveImage(Activity activity, Bitmap bitmap, String sourcePath, int quality) {
        if (bitmap == null) {
            return null;
        }
        String name = sourcePath == null ? "image.jpg" : new File(sourcePath).getName();
        File target = new File(activity.getCacheDir(), "compressed_" + name);
        return write(bitmap, target, quality) ? target.getPath() : null;
    }

    /**
     * Makes sure the photo is in the file at uri: when the camera handed back only a thumbnail
     * (the "data" extra) it is written there. True when the file then exists.
     */
    public static boolean saveBitmap(Activity activity, Uri uri, Intent data, int quality) {
        File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        if (data != null) {
            Bundle extras = data.getExtras();
            Object thumbnail = extras == null ? null : extras.get("data");
            if (thumbnail instanceof Bitmap) {
                if (file == null) {
                    file = new File(getUri(activity, false).getPath());
                }
                return write((Bitmap) thumbnail, file, quality);
            }
        }
        return file != null && file.exists();
    }

    private static boolean write(Bitmap bitmap, File target, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
