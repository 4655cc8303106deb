package com.milavan.station.foundation.toolkit.permission;

import android.app.Activity;

/**
 * The foundation name of the permission helpers (see {@link com.milavan.station.permission.PermissionsUtil}),
 * with the request form whose denial callback gets the refused permissions only.
 */
public class PermissionsUtil extends com.milavan.station.permission.PermissionsUtil {

    public interface OnPermissionGrantedListener {
        void permissionGranted(String[] permissions);

        void permissionDenied(String[] permissions);
    }

    /**
     * Requests the permissions; showTip lets the request explain itself in a dialog first.
     */
    public static void checkAppPermissions(Activity activity, String[] permissions, boolean showTip,
                                           final OnPermissionGrantedListener listener) {
        checkAppPermissions(activity, permissions, null, showTip,
                new com.milavan.station.permission.PermissionsUtil.OnPermissionGrantedListener() {
                    @Override
                    public void permissionGranted(String[] granted) {
                        if (listener != null) {
                            listener.permissionGranted(granted);
                        }
                    }

                    @Override
                    public void permissionDenied(String[] denied, int[] grantResults) {
                        if (listener != null) {
                            listener.permissionDenied(denied);
                        }
                    }
                });
    }
}
