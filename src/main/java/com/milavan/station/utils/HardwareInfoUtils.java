/*
 * Collects device hardware details into a string map. Its only entry is supportedABIs, built from
 * the ABI list that getSupportedABIs reads from Build and caches.
 */
package com.milavan.station.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class HardwareInfoUtils {

    public static Map<String, String> getHardwareInfo() {
        Map<String, String> hardwareInfo = new HashMap<>();
        // 获取CPU架构信息（单独存储）
        hardwareInfo.put("supportedABIs", Arrays.toString(getSupportedABIs()));
        return hardwareInfo;
    }

    /**
     * ABI获取方法（带缓存）
     *
     * @return CPU支持的ABI列表（如["arm64-v8a", "armeabi-v7a"]）
     */
    public static String[] getSupportedABIs() {
        // 首次调用时缓存到 AtomicReference
        if (SupportedAbisHolder.abiCache.get() == null) {
            String[] abis = Build.SUPPORTED_ABIS;
            // The check and the set are separate steps, so concurrent first calls may each store
            // Build.SUPPORTED_ABIS. Every later call returns the same array reference, with no
            // copy made here.
            SupportedAbisHolder.abiCache.set(abis);
        }
        return SupportedAbisHolder.abiCache.get();
    }

    /**
     * Holder class, loaded on first use by getSupportedABIs.
     */
    private static class SupportedAbisHolder {
        private static AtomicReference<String[]> abiCache = new AtomicReference<>(null);
    }
}
