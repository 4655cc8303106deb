/*
 * Opened through startForResult. On first creation only, it starts the system content picker for
 * images. The chosen image is copied into a new file in the app's cache dir, and the activity
 * finishes. It returns RESULT_OK with that path under IMAGE_PATH, or RESULT_CANCELED with a null
 * path when nothing was picked or the copy failed.
 */
package com.milavan.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick one image from the device's gallery and hands back a local copy of it:
 * the result Intent carries its file path as "imagePath" (absent when nothing was picked).
 */
public class PhotoActivity extends Activity {

    public static final String PARAMS = "params";
    public static final String IMAGE_PATH = "imagePath";
    private static final int REQUEST_PICK = 1;

    public static void startForResult(Activity activity, String params, int requestCode) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra(PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation such as a rotation the picker is already
        // open, and its result still reaches the new instance.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and leave the activity open.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = copyToCache(data.getData());
        }
        Intent result = new Intent();
        result.putExtra(IMAGE_PATH, path);
        // A failed copy is reported like a cancelled pick.
        setResult(path == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    private String copyToCache(Uri uri) {
        // Named by the current millisecond with a .jpg suffix whatever the source type; two copies
        // in the same millisecond share a name.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams on every path, including the early null return.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
