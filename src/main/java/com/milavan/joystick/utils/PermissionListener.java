/*
 * Callback for the result of a permission request: one method for granted permissions, one for
 * denied ones.
 */
package com.milavan.joystick.utils;

import androidx.annotation.NonNull;

public interface PermissionListener {

    /**
     *      在用户已经同意了权限申请后调用该函数
     *
     * @param permissions
     */
    void permissionGranted(@NonNull String[] permissions);

    /**
     *      在用户拒绝了权限申请时，调用该函数
     *
     * @param permissions
     */
    void permissionDenied(@NonNull String[] permissions);
}
