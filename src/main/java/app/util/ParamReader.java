/*
 * Wraps a JSONObject of call parameters that may be null and reads strings or nested objects from
 * it, giving the caller's default when the map is null, when it lacks the key, or when it holds
 * null there.
 */
package app.util;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads typed values from call parameters, with defaults for missing ones.
 */
public class ParamReader {

    private final JSONObject params;

    public ParamReader(JSONObject params) {
        this.params = params;
    }

    public String getString(String key, String defaultValue) {
        if (params == null || !params.containsKey(key)) {
            return defaultValue;
        }
        String value = params.getString(key);
        return value == null ? defaultValue : value;
    }

    public JSONObject getJSONObject(String key, JSONObject defaultValue) {
        if (params == null || !params.containsKey(key)) {
            return defaultValue;
        }
        JSONObject value = params.getJSONObject(key);
        return value == null ? defaultValue : value;
    }
}
