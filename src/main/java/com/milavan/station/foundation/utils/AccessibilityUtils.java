/*
 * Reads the system's accessibility state: one method lists the packages of enabled accessibility
 * services from the secure setting, one checks the global accessibility switch, and one asks
 * AccessibilityManager instead.
 */
package com.milavan.station.foundation.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 无障碍服务相关工具
 * Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
 * Settings.Secure.ACCESSIBILITY_ENABLED
 */

public class AccessibilityUtils {

    public static List<String> getEnabledAccessibilityServices(Context context) {
        List<String> servicePackageNameList = new ArrayList<>();
        // A null context yields an empty list rather than an exception.
        if (context == null)
            return servicePackageNameList;

        // Any exception is swallowed, and the packages collected before it are still returned.
        try {
            String testString = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // 以 ':' 拼接的无障碍服务组件名，取每项 '/' 之前的包名
            if (!TextUtils.isEmpty(testString)) {
                for (String service : testString.split(":")) {
                    if (!TextUtils.isEmpty(service)) {
                        String[] parts = service.split("/");
                        if (parts.length > 0) {
                            // For "com.a/.SvcA:com.b/com.b.SvcB" the list is [com.a, com.b]; a
                            // package with two enabled services appears twice.
                            servicePackageNameList.add(parts[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return servicePackageNameList;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null)
            return false;
        boolean isOpen = false;
        try {
            // Only the value 1 counts as on; a missing setting raises SettingNotFoundException,
            // which leaves the result false.
            isOpen = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException e) {
        }
        return isOpen;
    }

    public static boolean isAccessibilityEnabledOld(Context context){
        // The context must be non-null here; the answer comes straight from
        // AccessibilityManager.isEnabled().
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager.isEnabled();
    }
}
