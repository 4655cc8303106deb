/*
 * Decides once per process, in the static initializer, whether UPS v2 is used and whether v2
 * compression is wanted. Marker files on external storage override the config switch for v2 use,
 * but compression always comes from config. isCompressEnabled narrows compression by physical
 * memory on its first call and caches that result for the process.
 */
package com.alipay.playerservice.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;

import java.io.File;

/**
 * UPS开关控制;
 */
public class UpsSwitch {

    //是否使用UpsV2
    private static boolean useUpsV2;
    //本地控制Ups版本,当SDCard存在文件时.
    static boolean localOverride;
    //物理内存;
    private static long totalMemory = -1;
    //ups v2模式压缩;
    private static boolean compressEnabled;

    static {
        // The v2 marker is checked first, so if both markers exist v2 wins. With neither,
        // localOverride stays false and the config switch decides.
        if (new File("/sdcard/upsv2").exists()) {
            useUpsV2 = true;
            localOverride = true;
        } else if (new File("/sdcard/upsv1").exists()) {
            useUpsV2 = false;
            localOverride = true;
        }
        if (!localOverride) {
            useUpsV2 = readV2SwitchConfig("ups_v2_switch");
        }
        // Compression is read from config even when a marker file chose the version.
        compressEnabled = readV2CompressConfig("ups_v2_compress");
        Logger.d(UpsSwitch.TAG, "set sUseUpsV2: " + useUpsV2);
    }

    public static boolean isUseUpsV2() {
        return useUpsV2;
    }

    public static boolean isCompressEnabled(Context context) {
        // A negative totalMemory means not yet measured, so this block runs once. Bytes are
        // divided by 1,000,000 with integer division: 4,000,000,000 gives 4000 and keeps
        // compression, while 3,500,999,999 gives 3500, not above 3500, and disables it. A reading
        // of 0 always disables it.
        if (totalMemory < 0) {
            totalMemory = getTotalMemory(context);
            //内存大于3.5g时才开启压缩；
            compressEnabled = compressEnabled && ((totalMemory / 1000000) > 3500);
            Logger.d(TAG, "getTotalMemory: " + totalMemory);
            Logger.d(TAG, "compress: " + compressEnabled);
        }
        return compressEnabled;
    }

    /**
     * @return 是否V2接口;
     */
    private static boolean readV2SwitchConfig(String ups_index) {
        // The parameter names the config group, and the key is fixed. Only a value that parses to
        // exactly 1 gives true. 0, other numbers, non-numeric text or any exception give false.
        if (TextUtils.isEmpty(ups_index)) {
            return false;
        }
        int orangeConfig = 0;
        try {
            orangeConfig = Integer.parseInt(OrangeConfigProxy.getInstance().getConfig(ups_index, "ups_v2_switch", "0"));
            Logger.d(TAG, "orange config:" + orangeConfig);
            return orangeConfig == 1 ? true : false;
        } catch (Exception e) {
            e.getMessage();
            Logger.e(TAG, "orange error");
        }
        return false;
    }

    /**
     * @return 是否压缩;
     */
    private static boolean readV2CompressConfig(String ups_index) {
        // Same rules as readV2SwitchConfig, reading the ups_v2_compress key from the given group.
        if (TextUtils.isEmpty(ups_index)) {
            return false;
        }
        int orangeConfig = 0;
        try {
            orangeConfig = Integer.parseInt(OrangeConfigProxy.getInstance().getConfig(ups_index, "ups_v2_compress", "0"));
            Logger.d(TAG, "ups v2 compress orange config:" + orangeConfig);
            return orangeConfig == 1 ? true : false;
        } catch (Exception e) {
            e.getMessage();
            Logger.e(TAG, "ups v2 compress orange error");
        }
        return false;
    }

    @TargetApi(16)
    private static long getTotalMemory(Context context) {
        // MemoryInfo.totalMem exists from API 16 on. Older devices and non-positive readings
        // return 0, which isCompressEnabled treats as too little memory.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager am = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            if (info.totalMem > 0) {
                return info.totalMem;
            } else {
                return 0;
            }
        }
        return 0;
    }

    private static final String TAG = "UpsSwitch";

}
