/*
 * Answers whether the app holds every permission a hybrid page lists. checkPermissions parses an
 * array of permission names and checks each in order with the API that fits the running Android
 * version. It replies with the same list plus one boolean. showAuthGuide only reads the params and
 * sends no reply.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;

import app.util.HybridCall;
import app.util.HybridPlugin;

@HBDomain
public class PermissionHybrid implements HybridPlugin {
    @HBMethod
    public void checkPermissions(HybridCall call) {
        PermissionParams permissionParams = JSON.parseObject(call.getParams(), PermissionParams.class);

        // A null body, a null array or an empty array fails at once, so the loop below always sees
        // at least one name.
        if (permissionParams == null || permissionParams.permissions == null || permissionParams.permissions.length == 0) {
            call.onFail(-1, "permission is null.");
            return;
        }

        // Each name overwrites this value, and the loop stops at the first denied permission, so
        // the final value is true only if every name was granted. For ["A","B"] with B denied, A
        // sets true, then B sets false and breaks.
        boolean hasPerm = false;

        try {
            Context context = call.getContext();
            for (String permission : permissionParams.permissions) {
                // The branch is chosen by SDK level. Level 23 and up uses ContextCompat, while
                // older releases use PermissionChecker with this process's pid and uid.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Android 6.0：需要进行运行时权限动态检测
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(context, permission) == 0) {
                        hasPerm = true;
                    } else {
                        hasPerm = false;
                        break;
                    }
                } else {
                    //低于 Android 6.0 时使用 PermissionChecker 检测
                    if (PermissionChecker.checkPermission(context, permission,
                            android.os.Process.myPid(), android.os.Process.myUid(),
                            context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                            || PermissionChecker.checkPermission(
                            context, permission, android.os.Process.myPid(),
                            android.os.Process.myUid(), context.getPackageName()) == 0) {
                        hasPerm = true;
                    } else {
                        hasPerm = false;
                        break;
                    }
                }
            }

            JSONObject jsonObject = new JSONObject();
            // The requested names are echoed back unchanged next to the single combined result.
            jsonObject.put("permissions", permissionParams.permissions);
            jsonObject.put("hasPerm", hasPerm);

            call.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(-1, "permission check fail.");
        }
    }

    @HBMethod
    public void showAuthGuide(HybridCall call) {
        call.getParams();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static class PermissionParams implements Serializable {
        public String[] permissions;
    }
}
