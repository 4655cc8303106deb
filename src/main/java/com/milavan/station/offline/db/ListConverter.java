/*
 * Room type converters that store JSONObject and List<String> values as fastjson JSON text and
 * parse them back. The database registers this class, so every such column and query argument
 * passes through it.
 */
package com.milavan.station.offline.db;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class ListConverter {

    @TypeConverter
    public String jsonToString(JSONObject input) {
        return JSON.toJSONString(input);
    }

    @TypeConverter
    public JSONObject stringToJson(String input) {
        return JSON.parseObject(input);
    }

    @TypeConverter
    public String listToString(List<String> inputList) {
        return JSON.toJSONString(inputList);
    }

    @TypeConverter
    public List<String> stringToList(String input) {
        // The anonymous TypeReference keeps the generic type, so fastjson parses the elements back
        // as Strings.
        return JSON.parseObject(input, new TypeReference<List<String>>() {
        });
    }
}
