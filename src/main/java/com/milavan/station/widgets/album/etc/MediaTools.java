/*
 * Two static helpers: one launches an external camera app that writes its full-size photo into a
 * given file, and the other asks the system media scanner to add a saved file to the gallery.
 */
package com.milavan.station.widgets.album.etc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.milavan.station.R;
import com.milavan.station.utils.ToastUtil;
import com.taobao.verify.Verifier;

import java.io.File;

public class MediaTools {

    private static final String TAG = MediaTools.class.getSimpleName();

    public MediaTools() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 调用外部相机
     *
     * @param image    存储原始图片的路径
     */
    public static void startCameraActivity(@NonNull Activity activity, @Nullable File image, int requestCode) {
        // Requires both mounted external storage and a non-null target file; the camera's result
        // arrives in the activity's onActivityResult under requestCode.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && image != null) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // With no camera app available, the failure is only logged and the user sees no
                // message.
                Log.w(TAG, e);
            }
        } else {
            // A null file takes precedence: it shows the camera error even when storage is also
            // unmounted. Only a non-null file with unmounted storage shows the insert-SD-card
            // hint.
            if (image == null) {
                ToastUtil.show(activity, R.string.start_camera_error, Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(activity, R.string.insert_sdcard, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 将一张图片异步的添加的系统相册中
     *
     * @param context  Application Context
     * @param fullPath 图片的路径
     */
    public static void asyncPhoto2Gallery(@NonNull Context context, @NonNull String fullPath) {
        // The broadcast returns at once and the scan runs later in the system, so the image may
        // not yet be in the gallery when this method returns.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(fullPath)));
        context.sendBroadcast(intent);
    }

}
