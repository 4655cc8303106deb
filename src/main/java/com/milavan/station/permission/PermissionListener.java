package com.milavan.station.permission;

import android.support.annotation.NonNull;

/**
 * 权限通过or拒绝监听
 */
public interface PermissionListener {

    // 权限通过监听，即app已经有需要的权限了
    void permissionGranted(@NonNull String[] grantedPermissions);

    // 权限不通过监听
    void permissionDenied(@NonNull String[] deniedPermissions, @NonNull int[] grantResults, boolean denyByDialog);


}
