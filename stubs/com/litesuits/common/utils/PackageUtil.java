/* Stand-in for the LiteCommon utility library (com.litesuits.common), which no registry serves: only the members this project calls. */
package com.litesuits.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Package lookups. */
public class PackageUtil {
    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getAppPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
