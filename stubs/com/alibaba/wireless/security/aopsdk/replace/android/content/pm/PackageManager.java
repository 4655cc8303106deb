/*
 * Stand-in for Security Guard's AOP replacement of android.content.pm.PackageManager: the calls
 * go straight to Android's.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content.pm;

import android.content.pm.PackageInfo;

import java.util.List;

public class PackageManager {

    public static List<PackageInfo> getInstalledPackages(android.content.pm.PackageManager manager, int flags) {
        return manager.getInstalledPackages(flags);
    }
}
