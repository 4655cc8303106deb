/*
 * Wraps PermissionsUtil.requestPermission so that callers implement a two-method Callback instead
 * of a PermissionListener, and passes the tip text through unchanged.
 */
package com.milavan.station.permission;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Asks for permissions with an explanation, through PermissionsUtil, and answers with a
 * granted/denied callback.
 */
public class PermissionHelper {

    public interface Callback {
        void onGranted();

        void onDenied(String[] deniedPermissions);
    }

    /**
     * A null activity or null permissions returns at once and the callback is never called; with a
     * null callback the request still runs, but nothing is reported.
     */
    public static void requestPermissions(Activity activity, String tipInfo, String[] permissions, final Callback callback) {
        if (activity == null || permissions == null) {
            return;
        }
        PermissionsUtil.requestPermission(activity, tipInfo, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] grantedPermissions) {
                if (callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] deniedPermissions, @NonNull int[] grantResults, boolean denyByDialog) {
                if (callback != null) {
                    callback.onDenied(deniedPermissions);
                }
            }
        }, permissions);
    }
}
