/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;

/** Process-wide Weex settings. */
public class WXEnvironment {
    public static Application sApplication;
    public static boolean sDebugMode = false;
    public static String sDebugWsUrl = "";
    public static boolean sRemoteDebugMode = false;
    public static String sRemoteDebugProxyUrl = "";
    public static boolean sDynamicMode = false;
    public static String sDynamicUrl = "";

    private static final Map<String, String> sOptions = new HashMap<>();

    public static Application getApplication() {
        return sApplication;
    }

    public static void addCustomOptions(String key, String value) {
        sOptions.put(key, value);
    }

    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>(sOptions);
        config.put("os", "android");
        config.put("osVersion", android.os.Build.VERSION.RELEASE);
        return config;
    }

    public static boolean isApkDebugable() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The device's CPU runs Weex; the JS engine that is absent fails at render time instead. */
    public static boolean isCPUSupport() {
        return true;
    }

    public static boolean isSupport() {
        return isCPUSupport() && WXSDKEngine.isInitialized();
    }
}
