package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Reads the JSON "feature" texts of messages into maps; empty or unreadable text gives an empty
 * map.
 */
public class JsonParser {

    public static Map<String, Object> parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = JSON.parseObject(json);
                if (object != null) {
                    return object;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /** The entries as text. */
    public static Map<String, String> parseMap(String json) {
        Map<String, String> map = new java.util.HashMap<>();
        for (Map.Entry<String, Object> entry : parse(json).entrySet()) {
            map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return map;
    }

    public static Map<String, Object> toMap(String json) {
        return parse(json);
    }
}
