/*
 * Resolves a Uri to a readable path in three steps. A file Uri gives its own path. Otherwise the
 * media store's DATA column is used if it names a readable file. Otherwise the content is streamed
 * into a new file in the cache. Null comes back when the context or uri is null, when the stream
 * cannot be opened, or when the copy fails.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked content Uri into a readable file path: the media store's path when it has one,
 * else a copy in the app's cache.
 */
public class FileUriUtils {

    public static String getFilePathByUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // A failing query is swallowed here so the copy below still gets its chance.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // DATA may be missing, null or point to a file this app cannot read; in each case
                // the code falls through to the copy.
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).canRead()) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        }
        // Each call that reaches this point makes a new picked_<millis>.jpg in the internal cache.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
