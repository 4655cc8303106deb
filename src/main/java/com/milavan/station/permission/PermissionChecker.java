/*
 * Checks a bean array without UI where it can: if every permission is granted, or only non-fatal
 * ones are refused, the listener is told directly. Only a refused fatal permission registers the
 * listener under a fresh key and opens the permission_grantor page with the beans and key, which
 * PermissionActivity reads as extras.
 */
package com.milavan.station.permission;

import android.content.Context;
import android.os.Bundle;

import com.milavan.station.navigation.Nav;

public class PermissionChecker {
    /**
     * Last key handed out, shared by both request paths through nextKey.
     */
    private static long sLastKey;

    static synchronized long nextKey() {
        long now = System.currentTimeMillis();
        // Keys follow the clock in milliseconds but strictly increase: two calls at 1000 ms give
        // 1000 and 1001, so listeners never overwrite each other in the map.
        sLastKey = Math.max(now, sLastKey + 1);
        return sLastKey;
    }

    public static void check(Context context, BeanPermission[] beanPermissions, final PermissionListener listener) {
        String[] permissions = new String[beanPermissions.length];
        int[] grantResults = new int[beanPermissions.length];

        boolean needRequest = false;
        boolean denied = false;
        for (int i = 0; i < beanPermissions.length; ++i) {
            BeanPermission beanPermission = beanPermissions[i];
            permissions[i] = beanPermission.permission;
            grantResults[i] = android.support.v4.content.PermissionChecker.checkSelfPermission(context, permissions[i]);
            if (grantResults[i] == -1 || grantResults[i] == -2) {
                denied = true;
                if (beanPermission.isFatal) {
                    needRequest = true;
                }
            }
        }
        if (needRequest) {
            // Each call gets a distinct key, even when two calls fall in the same millisecond.
            String key = String.valueOf(nextKey());
            PermissionsUtil.putListener(key, listener);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PermissionActivity.PERMISSION_PARAM_PERMISSION_BEAN, beanPermissions);
            bundle.putString(PermissionActivity.PERMISSION_PARAM_KEY, key);
            Nav.from(context)
                    .withExtras(bundle)
                    .toUri("http://app.example/permission_grantor");
        } else {
            // A null listener makes this path silent; denied here means only non-fatal permissions
            // were refused.
            if (listener != null) {
                if (!(denied)) {
                    listener.permissionGranted(permissions);
                } else {
                    listener.permissionDenied(permissions, grantResults, false);
                }
            }
        }
    }
}
