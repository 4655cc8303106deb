// Stand-in for the Ariver map SDK's parameter helpers (not served by any registry): numeric reads
// from a fastjson object, 0 when the key is missing or not a number.
package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.fastjson.JSONObject;

public class H5MapUtils {

    public static double getDoubleValue(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        try {
            Double value = json.getDouble(key);
            return value == null ? 0 : value;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getIntValue(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        try {
            Integer value = json.getInteger(key);
            return value == null ? 0 : value;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
