// Stand-in for the mPaaS SPM tracker's helpers (not served by any registry): chinfo and page
// params are JSON objects; a refresh lays the new params over the old ones.
package com.alipay.mobile.monitor.track.spm;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpmUtils {

    public static String getString(String value) {
        return value == null ? "" : value;
    }

    /** A page owner's key: its class and identity, or null without an owner. */
    public static String getViewKey(Object owner) {
        if (owner == null) {
            return null;
        }
        return owner.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(owner));
    }

    public static boolean checkChinfo(String chinfo) {
        return parseJsonToMap(chinfo) != null;
    }

    /** The JSON object's members as strings; null when the text is no JSON object. */
    public static Map<String, String> parseJsonToMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /** The old params with the new ones laid over them; the parseable one when the other isn't. */
    public static String refreshParam(String newParam, String oldParam) {
        Map<String, String> newMap = parseJsonToMap(newParam);
        Map<String, String> oldMap = parseJsonToMap(oldParam);
        if (newMap == null) {
            return oldMap == null ? null : oldParam;
        }
        if (oldMap == null) {
            return newParam;
        }
        oldMap.putAll(newMap);
        return new JSONObject(oldMap).toString();
    }
}
