// Stand-in for the Ariver kernel's JSON helpers (not served by any registry): typed reads from a
// fastjson object that fall back to the given default when the key is missing or unreadable.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSONObject;

public class JSONUtils {

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            Boolean value = json.getBoolean(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            String value = json.getString(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
