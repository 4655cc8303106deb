package com.milavan.android.cnweexsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Permission checks of the Weex SDK helpers.
 */
public class CNWXManifest {

    public static class Permission {

        /**
         * True when every one of the given permissions is granted to this process.
         */
        public static boolean isPermissionGranted(Context context, String[] permissions) {
            for (String permission : permissions) {
                if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
