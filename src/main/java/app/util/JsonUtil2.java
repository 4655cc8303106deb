/*
 * Static JSON helpers: fastjson parses strings into a class or a generic Type and serializes
 * objects, lists and maps, while jsonToMap uses org.json to copy a top-level object's keys into a
 * HashMap.
 */
package app.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtil2 {

    /**
     * JSON string to generic object
     *
     * @param <T>
     * @param json  json string
     * @param clazz   type of generic object
     * @return  generic object
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Any parse failure is logged and reported as null rather than thrown.
            return JSON.parseObject(json,clazz);
        } catch (Exception e) {
            LogUtil.logError("JsonUtil", "json can not convert to " + clazz.getName(), e);
            return null;
        }
    }

    /**
     * Takes a reflective Type, so generic targets such as a parameterized list can be parsed;
     * failures also yield null.
     */
    public static <T> T fromJsonType(String json, Type type) {
        try {
            return JSON.parseObject(json,type);
        } catch (Exception e) {
            LogUtil.logError("JsonUtil", "json can not convert to " + type.getClass().getName(), e);
            return null;
        }
    }

    /**
     * JSON string to generic object
     *
     * @param json string to hash map
     * @return generic object
     */
    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            map = new HashMap<String, Object>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Values keep their org.json form, so nested objects and arrays stay JSONObject
                // and JSONArray.
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            LogUtil.logError("JsonUtil", "json can not convert to map", e);
            // Invalid input yields an empty map, never null; keys read before the failure are
            // discarded.
            map = new HashMap<String, Object>();
        }
        return map;
    }

    public static <T> String toJson(T t) {
        return JSON.toJSONString(t);
    }

    public static <T> String listToJson(List<T> list) {
        return JSON.toJSONString(list);
    }

    public static String mapToJson(Map<String, ?> map) {
        return JSON.toJSONString(map);
    }

}
