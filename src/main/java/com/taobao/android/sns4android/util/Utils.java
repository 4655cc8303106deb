/*
 * Checks whether an app with a given package name is installed. It lists the installed packages
 * through the security SDK's PackageManager wrapper and compares their names, and it returns false
 * when the name, the PackageManager or the list is missing.
 */
package com.taobao.android.sns4android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class Utils {

    public static boolean isAppInstalled(@NonNull Context mContext, String packageName) {
        // A null or empty name returns false before any package query is made.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }

        // Query goes through the security SDK's hooked PackageManager
        List<PackageInfo> packageInfoList = com.alibaba.wireless.security.aopsdk.replace.android.content.pm.PackageManager
                .getInstalledPackages(packageManager, 0);
        if (packageInfoList == null) {
            return false;
        } else {
            for (PackageInfo info : packageInfoList) {
                // Each installed name is lowercased with the English locale before an exact match,
                // so a packageName containing uppercase letters never matches.
                if (TextUtils.equals(packageName, info.packageName.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        }
        return false;
    }
}
