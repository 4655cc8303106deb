/*
 * Lets a web page request runtime permissions. The params are parsed into BeanPermissions, and its
 * permissions array is passed to PermissionChecker. Both outcomes reply through success with a
 * JSON body holding the permission array and a hasGranted flag. The page must therefore read
 * hasGranted rather than rely on the success or error channel.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermissions;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;

public class PermissionModule extends WVApiPlugin {
    public static final String TAG = "SystemPermissionModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("requestPermission".equals(action)) {
            BeanPermissions requestPermission = JSON.parseObject(params, BeanPermissions.class);
            PermissionChecker.check(mContext, requestPermission.permissions,
                    new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    JSONObject result = new JSONObject();
                    result.put("permission", permission);
                    result.put("hasGranted", true);
                    callbackContext.success(result.toString());
                }

                @Override
                public void permissionDenied(@NonNull String[] permission, @NonNull int[] results, boolean isAlwaysDenied) {
                    JSONObject result = new JSONObject();
                    result.put("permission", permission);
                    result.put("hasGranted", false);
                    callbackContext.success(result.toString());
                }
            });
            // Returns before the user answers. The listener replies later.
            return true;
        }

        return false;
    }
}
