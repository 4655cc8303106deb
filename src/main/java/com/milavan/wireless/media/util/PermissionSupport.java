/*
 * Checks and requests the camera and microphone permissions needed for a call. hasPermission
 * answers for one permission and checkCallPermission requires both. requireCallPermission asks the
 * user only for the permissions still missing, in a single request.
 */
package com.milavan.wireless.media.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionSupport {
    private static final String TAG = "PermissionSupport";

    /**
     * Request code passed to ActivityCompat.requestPermissions; the activity's
     * onRequestPermissionsResult receives it to recognise this request.
     */
    public static final int PERMISSION_REQUEST_CODE_VIDEO_AUDIO = 2;

    /**
     * 权限检测
     * @param context Context
     * @return 已经有权限 true，没有权限 false
     */
    public static boolean checkCallPermission(Context context){
        return hasPermission(context, Manifest.permission.CAMERA) &&
                hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    // 检测权限
    public static boolean hasPermission(Context context, String permission) {
        // Stays false for a null context and when either check throws, so any failure reads as not
        // granted.
        boolean result = false;
        if (context == null) {
            result=false;
        } else {
            try {
                // From API 23 the runtime permission is checked through ContextCompat. Below it,
                // the package manager is asked whether this app's package holds the permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int ret = ContextCompat
                            .checkSelfPermission(context, permission);
                    if (ret == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    } else {
                        result=false;
                    }
                } else {
                    int ret = context.getPackageManager().checkPermission(permission, context.getPackageName());
                    if (ret == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    } else {
                        result=false;
                    }
                }
            } catch (Throwable t) {}
        }
        return  result;
    }

    /**
     * 检测拍摄权限
     * @param activity Activity
     */
    public static void requireCallPermission(Activity activity){
        // 注意如果需要多个权限的时候需要同时申请
        List<String> neededPermissions = new ArrayList<>();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Only missing permissions are collected. For example, with camera granted and audio not,
        // the request holds just RECORD_AUDIO.
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(activity, permissions[i])){
                neededPermissions.add(permissions[i]);
            }
        }
        if (neededPermissions.isEmpty()){ // 已经有权限了，返回
            return;
        }
        // requestPermissions takes an array, so the list is copied into one of exactly its size.
        String[] requiredPermissions = new String[neededPermissions.size()];
        neededPermissions.toArray(requiredPermissions);
        ActivityCompat.requestPermissions(activity, requiredPermissions,
                PERMISSION_REQUEST_CODE_VIDEO_AUDIO);
    }

}
