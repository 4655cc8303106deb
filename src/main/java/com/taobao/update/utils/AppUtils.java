/*
 * Static helpers for the update flow. They read the installed APK's path, MD5 and version name,
 * describe the current network, find and kill this app's processes, and check free space.
 * getApkMd5 builds on getApkPath. hasEnoughSpace(Context, long) resolves a directory through
 * getCacheDirPath and then hands it to the path overload. The only shared state is the cached
 * process name consulted by getCurrentProcessName.
 */
package com.taobao.update.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.text.TextUtils;

import com.taobao.downloader.util.DownloadHelper;

import java.io.File;
import java.util.List;

public class AppUtils {


    /**
     * Returns the publicSourceDir of this package, or null when the package manager cannot find
     * it; getApkMd5 turns that null into an empty string.
     */
    public static String getApkPath(Context context){
        String apkPath = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            apkPath = info.publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  apkPath;
    }

    /**
     * Kills the app's secondary processes. Any exception from the lookup or the loop is caught and
     * ignored, ending the loop at that point.
     */
    public static void killAppProcesses(Context context) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> listInfo = am
                    .getRunningAppProcesses();
            for (int i = 0; i < listInfo.size(); i++) {
                ActivityManager.RunningAppProcessInfo apinfo = listInfo.get(i);

                // Matching on the package name plus a colon selects names such as "pkg:remote";
                // the main process is named exactly after the package, so it never matches here.
                if (apinfo.processName.contains(context.getPackageName() + ":")) {
                    android.os.Process.killProcess(apinfo.pid);
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean hasNetwork(Context context) {
        // True when getActiveNetworkInfo finds any network that is connected or connecting.
        return (getActiveNetworkInfo(context) != null);
    }

    /**
     * Uses the first network from getAllNetworkInfo that is CONNECTED or CONNECTING. It joins the
     * type name, a space, the subtype name and the extra info, with no separator before the extra
     * info; a null extra info is appended as the text "null". Returns null when there is no
     * ConnectivityManager, no network array or no such network.
     */
    @SuppressWarnings("deprecation")
    public static String getActiveNetworkInfo(Context context) {
        String status = null;
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect == null) {
            return status;
        }

        NetworkInfo[] tempStatus = connect.getAllNetworkInfo();
        if (tempStatus == null) {
            return status;
        }

        for (int i = 0; i < tempStatus.length; i++) {
            if (tempStatus[i] == null)
                continue;

            if (tempStatus[i].getState() == NetworkInfo.State.CONNECTED
                    || tempStatus[i].getState() == NetworkInfo.State.CONNECTING) {
                String extraInf = tempStatus[i].getExtraInfo();
                status = tempStatus[i].getTypeName() + " "
                        + tempStatus[i].getSubtypeName() + extraInf;
                break;
            }
        }
        return status;

    }

    /**
     * When non-empty, getCurrentProcessName returns this value without querying ActivityManager.
     */
    private static String cachedProcessName;
    /**
     * Finds the calling process's name by matching its pid against the running processes. Returns
     * an empty string when no entry matches or the lookup throws.
     */
    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        String processName = "";

        int pid = android.os.Process.myPid();
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pList = manager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : pList) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return processName;
    }

    /**
     * A null context throws. A missing package falls back to "1.0.0" rather than returning null.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            throw  new RuntimeException("application is null");
        }
        String versionName;
        PackageInfo pi;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        return versionName;
    }

    /**
     * An unresolved APK path yields an empty string. Otherwise DownloadHelper computes the digest
     * of the APK file.
     */
    public static String getApkMd5(Context context){
        String apkPath = AppUtils.getApkPath(context);
        if (TextUtils.isEmpty(apkPath)){
            return "";
        }
        return DownloadHelper.getMD5(apkPath);
    }

    public static boolean hasEnoughSpace(Context context,long diff){
        String cache = getCacheDirPath(context);
        return hasEnoughSpace(cache,diff);
    }

    /**
     * Prefers the external cache directory and falls back to internal storage when
     * getExternalCacheDir returns null.
     */
    public static String getCacheDirPath(Context context){
        File externalCache = context.getExternalCacheDir();
        File cacheDir = externalCache==null?context.getCacheDir():externalCache;
        return cacheDir.getAbsolutePath();
    }

    /**
     * 判断指定目录剩余空间是否足够
     * @param dirPath 目录路径
     * @param diff 需要的空间大小
     * @return 剩余空间是否不少于 diff 加上保留的2M
     */
    public static boolean hasEnoughSpace(String dirPath, long diff){
        StatFs statfs = null;
        long availableSize = 0;
        File dir = new File(dirPath);
        // The directory is created first so that StatFs has an existing path to measure.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A 2 MiB reserve, which is 2,097,152 bytes.
        long space = 1024
                * 1024
                * 2;// 空间保留2M
        // If StatFs fails, availableSize stays 0, so any non-negative diff returns false.
        try {
            statfs = new StatFs(dir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statfs != null) {
            // The cast to long comes before the multiply so the product cannot overflow int. For
            // example, 1,000,000 blocks × 4096 bytes is 4,096,000,000, which is above the int
            // maximum.
            long avail = (long) statfs.getAvailableBlocks()
                    * statfs.getBlockSize();
            availableSize = avail;
        }
        // Example: a diff of 10 MiB (10,485,760 bytes) needs at least 12,582,912 available bytes.
        return availableSize >= diff + space;
    }
}
