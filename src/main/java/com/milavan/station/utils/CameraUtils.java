package com.milavan.station.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.milavan.station.foundation.toolkit.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Opens the system camera for pictures and videos the web pages ask for, sharing files through
 * the app's FileProvider (authority "<package>.fileprovider").
 */
public class CameraUtils {

    private static Uri shareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    @SuppressWarnings("deprecation")
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * Takes a picture into the given file.
     */
    public static void openPicCapture(Activity activity, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Records a video. The path is not handed to the camera: the camera app answers with the
     * recording's Uri, which copyMediaStoreVideoToAppStorage brings into the app.
     */
    public static void openPicCapture(Activity activity, String filePath, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies a recorded video into the app's camera folder and returns its FileProvider Uri;
     * null when it cannot be read.
     */
    public static Uri copyMediaStoreVideoToAppStorage(Context context, Uri source) {
        if (source == null) {
            return null;
        }
        File target = new File(FileUtil.getCameraStorageDir(context), "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            InputStream in = context.getContentResolver().openInputStream(source);
            if (in == null) {
                return null;
            }
            FileUtil.copy(in, new FileOutputStream(target));
            return shareUri(context, target);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
