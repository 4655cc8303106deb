package com.milavan.android.cabinet.daemonlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.milavan.android.cabinet.daemonlib.callback.PackagePropertiesCallback;

/**
 * Package facts of the device.
 */
public class SystemUtils {

    /** Tells the callback the version name of the package, or "" and false when it is absent. */
    public static void getPackageProperties(Context context, String packageName, PackagePropertiesCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            callback.getPackageVersion(info.versionName == null ? "" : info.versionName, true);
        } catch (Exception e) {
            callback.getPackageVersion("", false);
        }
    }
}
