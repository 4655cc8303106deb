package com.milavan.wireless.cdss.utils.sys;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the host app.
 */
public class AppHelper {

    /** The app's versionName, or "" when it can't be read. */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
