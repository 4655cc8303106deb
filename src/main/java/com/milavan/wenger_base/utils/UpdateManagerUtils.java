/*
 * Compares dotted numeric version strings and reads version names through PackageManager. Both
 * lookups fall back to "0.0.0" when the context, package name or lookup fails.
 */
package com.milavan.wenger_base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class UpdateManagerUtils {

    public final static String INIT_APP_VERSION = "0.0.0";

    // 比较版本关系
    public static int VersionComparison(String str1, String str2) {
        // str1 must not be null, because equals is called before the try block.
        if (str1.equals(str2)) {
            return 0;
        }

        String[] arr1 = str1.split("\\.");
        String[] arr2 = str2.split("\\.");
        int res = 0;
        int index = 0;
        int minLen = Math.min(arr1.length, arr2.length);

        try {
            for (int i = 0; i < minLen; i++) {
                // For "1.2.10" against "1.2.9", the third segments give 10 - 9 = 1, so the result
                // is 1.
                res = Integer.parseInt(arr1[i]) - Integer.parseInt(arr2[i]);
                if (res != 0) {
                    break;
                }
            }

            // 前缀比较结果相等的话，就比较版本号长的地位高
            if (res == 0) {
                // When the shared prefix ties, only non-zero extra segments count. "1.2.0" against
                // "1.2" gives 0, and "1.2.1" against "1.2" gives 1.
                index = minLen;
                for (int i = index; i < arr1.length; i++) {
                    if (Integer.parseInt(arr1[i]) > 0) {
                        return 1;
                    }
                }
                for (int i = index; i < arr2.length; i++) {
                    if (Integer.parseInt(arr2[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return res > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            // A non-numeric segment gives -1 whichever argument holds it, so "1.a" vs "1.0" and
            // "1.0" vs "1.a" both return -1.
            return -1;
        }
    }

    // 获取指定包名程序的版本号
    public static String getPackageVersion(Context context, String packageName) {
        // 防止报错，首先版本号设置为最早版本号
        String packageVersionName = UpdateManagerUtils.INIT_APP_VERSION;

        if (context == null || TextUtils.isEmpty(packageName)) {
            return packageVersionName;
        }

        try {
            // The whole installed list is scanned linearly; if no entry matches, the "0.0.0"
            // default is kept.
            List<PackageInfo> packageList = context.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_META_DATA);
            if (packageList != null) {
                for (PackageInfo packageInfo : packageList) {
                    if (packageInfo.packageName.equals(packageName)) {
                        packageVersionName = packageInfo.versionName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Exceptions during the scan are swallowed, so the caller sees either the found
        // versionName or the default.
        return packageVersionName;

    }

    // 获取当前版本号
    public static String getVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when looking up this app's own package info threw.
        return INIT_APP_VERSION;
    }
}
