/*
 * Converts between the extra-info map and a JSON object string with fastjson. Null maps to null in
 * both directions.
 */
package com.milavan.station.ads.engine.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.HashMap;
import java.util.Map;

/** Stores a record's extra info map as a JSON object column. */
public class MapPropertyConverter implements PropertyConverter<Map<String, Object>, String> {
    @Override
    public Map<String, Object> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        JSONObject json = JSON.parseObject(databaseValue);
        // The parsed object is copied into a plain HashMap. Nested objects and arrays stay
        // fastjson JSONObject and JSONArray values, and text that parses to null gives a null map.
        return json == null ? null : new HashMap<>(json);
    }

    @Override
    public String convertToDatabaseValue(Map<String, Object> entityProperty) {
        // Types can change on the way back: a Long 5 is written as 5 and is read back as an
        // Integer.
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
