package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Flattens the payload of an edge request into string parameters: each non-null property of the
 * bean becomes one entry, strings as they are, other values as JSON text.
 */
public class ParamMapper {

    /**
     * A null payload, or one that is no bean (a string or number), gives an empty map.
     */
    public static Map<String, String> toParams(Object payload) {
        Map<String, String> params = new HashMap<>();
        if (payload == null) {
            return params;
        }
        Object json = JSON.toJSON(payload);
        if (!(json instanceof JSONObject)) {
            return params;
        }
        for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            params.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        return params;
    }
}
