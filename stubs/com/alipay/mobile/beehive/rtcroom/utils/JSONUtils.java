// Stand-in for the Beehive RTC room JSON helpers (not served by any registry): typed reads with
// defaults for missing or unreadable values.
package com.alipay.mobile.beehive.rtcroom.utils;

import com.alibaba.fastjson.JSONObject;

public class JSONUtils {

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        Object value = json.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null || json.get(key) == null) {
            return defaultValue;
        }
        try {
            return json.getIntValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
