/*
 * Walks each content's data object recursively and strips the matched characters from every string
 * value, leaving numbers, booleans and nulls as they are. For objects, the changed strings are
 * collected and written back after the loop. Arrays are rebuilt into a new array, whose elements
 * then replace the old ones. This keeps the same JsonObject and JsonArray instances in their
 * parents, so the data tree is filtered in place.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.message.bean.TaskMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.util.CacheUtils;

/**
 * 移除打印数据字符串值中的控制字符（保留制表符 0x09、换行符 0x0a、回车符 0x0d）以及 0xff 字符。
 */
public class FilterIllegalCharactersProcessor implements DocumentProcessor {
    private static final String VAR_STRING_VALUE_REGEX = "[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f\\xff]";

    static void filterIllegalCharacters(JsonObject jsonObject) {
        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
        // Replacements are applied only after the loop, so the entry set is not modified while it
        // is being iterated.
        Map<String, String> replacement = new HashMap<>(entries.size());
        for (Map.Entry<String, JsonElement> entry : entries) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = value.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    String string = jsonPrimitive.getAsString();
                    String filter = string.replaceAll(VAR_STRING_VALUE_REGEX, "");
                    if (!CacheUtils.isEqual(string, filter)) {
                        replacement.put(entry.getKey(), filter);
                    }
                }
            } else if (value.isJsonObject()) {
                // Nested objects and arrays are filtered in place by recursion, so no value needs
                // to be written back for them.
                filterIllegalCharacters(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                filterIllegalCharacters(value.getAsJsonArray());
            }
        }

        CacheUtils.forEachEntry(replacement, (key, value) -> jsonObject.addProperty(key, value));
    }

    @Override
    public int order() {
        // Ranks this processor with order 1, one above PrintDataProcessor's order 0.
        return 1;
    }

    static void filterIllegalCharacters(JsonArray jsonArray) {
        JsonArray array = new JsonArray();
        for (JsonElement value : jsonArray) {
            if (value.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = value.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    String string = jsonPrimitive.getAsString();
                    String filter = string.replaceAll(VAR_STRING_VALUE_REGEX, "");
                    if (!CacheUtils.isEqual(string, filter)) {
                        // A new primitive is made only when the string changed; otherwise the
                        // original element is reused.
                        jsonPrimitive = new JsonPrimitive(filter);
                    }
                }
                array.add(jsonPrimitive);
            } else if (value.isJsonObject()) {
                JsonObject jsonObject = value.getAsJsonObject();
                filterIllegalCharacters(jsonObject);
                array.add(jsonObject);
            } else if (value.isJsonArray()) {
                JsonArray jsonArray1 = value.getAsJsonArray();
                filterIllegalCharacters(jsonArray1);
                array.add(jsonArray1);
            } else {
                // null 元素原样保留，避免改变数组下标
                array.add(value);
            }
        }
        // Empties the original array through its iterator and refills it with the filtered
        // elements. The array object held by its parent keeps its identity, and every element
        // stays at its index.
        Iterator<JsonElement> iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
        jsonArray.addAll(array);
    }

    @Override
    public void process(TaskMessage.Document document) {
        for (JsonObject jsonObject : document.getContents()) {
            // Each content must hold a "data" member that is a JSON object. If the member is
            // missing, get returns null and the call fails.
            filterIllegalCharacters(jsonObject.get("data").getAsJsonObject());
        }
    }
}
