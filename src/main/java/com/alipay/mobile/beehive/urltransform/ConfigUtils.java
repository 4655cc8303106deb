/*
 * Reads string and boolean values from the framework ConfigService by key. Empty results count as
 * absent, so callers can fall back to defaults. The service is looked up once and cached in a
 * static field.
 */
package com.alipay.mobile.beehive.urltransform;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 配置读取
 * 
 */
public class ConfigUtils {
    /**
     * Looked up lazily on first use; if the lookup gives null, it is tried again on the next call.
     */
    private static ConfigService configService;

    /**
     * 通过key读配置，key为空时返回空串
     *
     * @param key
     * @return
     */
    public static String getConfig(String key) {
        if (TextUtils.isEmpty(key))
            return "";

        String val = "";
        if (configService == null) {
            configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        if (configService != null) {
            val = configService.getConfig(key);
        }

        LogUtils.debug("ConfigUtils", "getConfig, key=" + key + ", val=" + val);

        return val;
    }

    public static String getConfigWithDefaultValue(String key, String defaultVal) {
        String val = getConfig(key);

        // Both null and empty count as unset here.
        if (TextUtils.isEmpty(val)) {
            return defaultVal;
        }

        LogUtils.debug("ConfigUtils", "getConfigWithDefaultValue, key=" + key + ", val=" + val);
        return val;
    }

    public static boolean getConfigAsBoolean(String key, boolean defaultVal) {
        String val = getConfig(key);

        if (TextUtils.isEmpty(val)) {
            return defaultVal;
        }

        // parseBoolean does not throw, so a set value other than true, such as "yes", returns
        // false rather than defaultVal.
        boolean boolVal = defaultVal;
        try {
            boolVal = Boolean.parseBoolean(val);
        } catch (Exception e) {
            LogUtils.logException("ConfigUtils", e);
        }

        return boolVal;
    }
}
