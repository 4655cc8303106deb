/*
 * Static helpers that read device and app details from android.os.Build and the PackageManager.
 * They also check for device models that have no barcode and can end the process at once. The
 * version-name lookups catch failures and return an empty string instead.
 */
package com.milavan.station.foundation.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class SystemUtil {

    public final static String PACKAGE_NAME = "com.milavan.station";
    private final static String N5S = "n5s";//n5最新机型
    private final static String IDATA = "95w";//95w,因为大写男会强转为小写,所以用95w
    private final static String BA1 = "ba1";// 北创BA1设备

    /**
     * n5系列，95w，手表类型没有条码，barcodeEmpty需要改为true
     *
     * @return 设备是否没有条码
     */
    public static boolean barcodeEmptyByDevice() {
        // Matches substrings of the lower-cased model, so a model such as "XY-N5S Pro" becomes
        // "xy-n5s pro" and matches N5S. The brand check below runs only when the model is empty.
        String deviceMode = getDeviceMode();
        if (!TextUtils.isEmpty(deviceMode)) {
            String mode = deviceMode.toLowerCase();
            return mode.contains(N5S) || mode.contains(IDATA) || mode.contains(BA1);
        }
        return Build.BRAND.toUpperCase(Locale.ROOT).contains("IWRIST");
    }

    /**
     * Kills the current process immediately, without finishing activities or running lifecycle
     * callbacks.
     */
    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns an empty string for a null context, a missing package manager or an unknown package;
     * getPackageInfo is called once for the null check and again to read the name.
     */
    public static String getAppVerName(@Nullable final Context context) {
        String appVersionName = "";
        try {
            if (context !=null && context.getPackageManager() !=null && context.getPackageManager().getPackageInfo(getPackageName(context), 0) !=null){
                appVersionName = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersionName;
    }

    /**
     * 获取设备厂商
     *
     * @return 设备厂商
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceMode() {
        return Build.MODEL;
    }

    /**
     * 获取设备品牌
     *
     * @return 设备品牌
     */
    public static String getDevicesBrand() {
        return Build.BRAND;
    }

    /**
     * 获取操作系统版本
     *
     * @return 操作系统版本
     */
    public static String getOsSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Falls back to PACKAGE_NAME when no context is given.
     */
    public static String getPackageName(Context context) {
        if (context != null) {
            return context.getPackageName();
        } else {
            return PACKAGE_NAME;
        }
    }

    /**
     * Needs a non-null context; any exception, not only a missing package, gives an empty string.
     */
    public static String getVersionName(@NonNull Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            //NO OP
        }
        return versionName;
    }

    /**
     * 获取安卓系统sdk版本
     *
     * @return sdk版本
     */
    public static int getVersionSdk() {
        return Build.VERSION.SDK_INT;
    }

}
