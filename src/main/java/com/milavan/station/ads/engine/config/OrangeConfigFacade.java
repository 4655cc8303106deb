/*
 * Reads ad SDK settings from the OrangeConfig remote configuration store, all under the single
 * group GROUP_NAME. Each accessor calls getConfigValue with its key and a fallback, and the
 * boolean accessors treat only the exact string "1" as true.
 */
package com.milavan.station.ads.engine.config;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class OrangeConfigFacade {
    public static final String GROUP_NAME = "ads_sdk_config_group";
    public static final String KEY_DEFAULT_ADS_DATA = "default_ads_data";
    public static final String KEY_PLACE_ID = "place_id";
    public static final String KEY_NEW_MDADS = "new_mdads";
    public static final String KEY_REQUEST_DEFAULT_ADS = "request_default_ads";

    public OrangeConfigFacade() {
    }

    public static String getDefaultAdsData() {
        return getConfigValue(KEY_DEFAULT_ADS_DATA, "");
    }

    public static String getDefaultPlaceIdForAds() {
        return getConfigValue(KEY_PLACE_ID, "BLACK_LABEL");
    }

    public static String getNewMdAds() {
        return getConfigValue(KEY_NEW_MDADS, "0");
    }

    public static boolean shouldRequestDefaultAds() {
        // The literal is the same key as KEY_REQUEST_DEFAULT_ADS, so a missing or unreadable value
        // falls back to "0" and returns false.
        return TextUtils.equals("1", getConfigValue("request_default_ads", "0"));
    }

    public static boolean compareUseMd5() {
        // The fallback is "1", so this returns true when the key is absent or the lookup throws.
        return TextUtils.equals("1", getConfigValue("compare_use_md5", "1"));
    }

    public static String getConfigValue(String key, String defaultValue) {
        // Any Throwable from the lookup, errors included, is swallowed and the caller's default is
        // returned instead.
        try {
            return OrangeConfig.getInstance().getConfig(GROUP_NAME, key, defaultValue);
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    /**
     * Calls three getters and discards their results, so its only effect is the config lookups
     * themselves.
     */
    public static void test() {
        getDefaultAdsData();
        getDefaultPlaceIdForAds();
        shouldRequestDefaultAds();
    }
}
