/*
 * Opens a camera that writes a photo into a given file. Both openPicCapture overloads turn the
 * file into a URI, a FileProvider content URI on Android 7.0 and later or a file URI before that,
 * and then call takePicture. takePicture asks for the camera permission and, once it is granted,
 * starts either StationCameraActivity or the system capture intent, chosen by a remote config
 * value. The result returns to the activity's onActivityResult with the given requestCode.
 * Exceptions thrown while building the URI or starting the permission check are caught and shown
 * as a toast.
 */
package com.milavan.station.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.milavan.station.common_business.constants.CommonConstants;
import com.milavan.station.foundation.camera.StationCameraActivity;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;

import java.io.File;

public class CameraUitls {

    /**
     * 调起照相功能    仅使用于picPath
     */
    public static void openPicCapture(Activity activity, String picPath, int requestCode) {
        try {
            // The path is wrapped in a File; any exception from here on is reported by the toast
            // below.
            Uri imageUri = getUriForFile(activity, new File(picPath));
            takePicture(activity, imageUri, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity, "启动相机失败，请检查设备是否可以正常使用相机功能");
        }
    }

    /**
     * 调起照相功能   外部使用（根据file调取相机）
     *
     * @param file        存放路径
     */
    public static void openPicCapture(Activity activity, File file, int requestCode) {
        try {
            Uri imageUri = getUriForFile(activity, file);
            takePicture(activity, imageUri, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity, "启动相机失败，请检查设备是否可以正常使用相机功能");
        }
    }

    /**
     * 照相操作
     */
    public static void takePicture(final Activity activity, final Uri imageUri, final int requestCode) {

        //检查相机权限

        BeanPermission beanPermission = new BeanPermission();
        // The check covers one permission, CAMERA, with the shared explanation text.
        beanPermission.isFatal = true;
        beanPermission.permission = Manifest.permission.CAMERA;
        beanPermission.permissionExplain = CommonConstants.CAMERA_PERMISSION_EXPLAIN;

        PermissionChecker.check(activity, new BeanPermission[]{beanPermission}, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                //启动相机拍照，数据保存在imageUri指向的文件中
                int useNewCameraFramework = OrangeConfigUtil.getConfig("common", "cameraSelect", 0);
                if (useNewCameraFramework == 1) {
                    Intent intent = new Intent(activity, StationCameraActivity.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On 7.0 and later the URI is a FileProvider content URI, so the receiving
                        // activity is given read access to it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The system camera writes the full-size image to the EXTRA_OUTPUT URI.
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
            @Override
            public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean isAllNeverAskAgain) {
                // On denial only a toast is shown; no activity is started, so no result reaches
                // the activity.
                ToastUtil.show(activity, "您禁止了相机授权");
            }
        });
    }

    private static Uri getUriForFile(Context context, File file) {
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths; otherwise getUriForFile throws, and the callers
            // catch the exception.
            imageUri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.milavan.station.fileprovider",
                    file);
        } else {
            // Before 7.0 a plain file URI is passed to the camera.
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }
}
