/*
 * Requests runtime permissions behind an explanatory dialog and reports the outcome through
 * OnPermissionGranted. handlePermission first asks PermissionsUtil which permissions are still
 * denied. If any are, it shows a PermissionDialog, and confirming that dialog passes the request
 * to PermissionsUtil.checkAppPermissions, whose listener forwards the granted or denied result. If
 * none are denied, the caller is told at once that permission is granted.
 */
package com.milavan.station.foundation.toolkit.permission;

import android.app.Activity;

import com.milavan.station.foundation.toast.ToastUtil;

import java.util.List;

public class PermissionChecker {
    /**
     * @param descContent        请求权限弹窗描述内容
     * @param requiredPermission 需要的权限 : new String[]{Manifest.permission.CAMERA}
     */
    public static void handlePermission(final Activity context, final String descContent, final String[] requiredPermission, final boolean showTip, final OnPermissionGranted onPermissionGranted) {
        final List<String> denyPermissions = PermissionsUtil.hasPermissionForResult(context, requiredPermission);
        // A null or empty denied list counts as fully granted, so no dialog is shown and the else
        // branch calls hasPermissionGranted directly.
        if (denyPermissions != null && denyPermissions.size() != 0){
            int length = requiredPermission.length;
            for (int i = 0; i <length ; i++) {
                String message = "ccc ===> " + requiredPermission[i];
            }
            PermissionDialog permissionDialog = new PermissionDialog(context);
            permissionDialog.setContent(descContent);
            // With the cancel button hidden, confirming is the visible way on from the dialog.
            permissionDialog.setCancelVisible(false);
            permissionDialog.setOnClickListener(new PermissionDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    PermissionsUtil.checkAppPermissions(context, requiredPermission, showTip, new PermissionsUtil.OnPermissionGrantedListener() {
                        @Override
                        public void permissionDenied(String[] permissions) {
                            int length = permissions.length;
                            for (int i = 0; i <length ; i++) {
                                String message = "bbb ===> " + permissions[i];
                            }
                            // The toast is shown even when no callback was supplied. The callback
                            // gets the array the listener reports as denied, which may be only
                            // part of the request.
                            ToastUtil.show(context, "已经拒绝授权，该功能将无法使用");
                            if (onPermissionGranted != null) {
                                onPermissionGranted.permissionDenied(permissions);
                            }
                        }

                        @Override
                        public void permissionGranted(String[] permissions) {
                            if (onPermissionGranted != null) {
                                onPermissionGranted.hasPermissionGranted();
                            }

                        }
                    });

                }

                @Override
                public void onCancel() {
                    if (onPermissionGranted != null) {
                        // Cancelling reports the whole requested array as denied, including
                        // permissions that were already held.
                        onPermissionGranted.permissionDenied(requiredPermission);
                    }
                }
            });
            permissionDialog.show();
        }else {
            if (onPermissionGranted != null) {
                onPermissionGranted.hasPermissionGranted();
                return;
            }
        }

    }

    /**
     * 权限获得后的后续操作
     */
    public interface OnPermissionGranted{
        void hasPermissionGranted();
        void permissionDenied(String[] requiredPermission);
    }
}
