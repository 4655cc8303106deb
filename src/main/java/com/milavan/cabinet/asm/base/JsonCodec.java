package com.milavan.cabinet.asm.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Turns the JSON objects the ASM entities carry into column text and back.
 */
public class JsonCodec {

    public String toJson(JSONObject object) {
        return object == null ? null : object.toJSONString();
    }

    /** The parsed object; null for empty or unreadable text. */
    public JSONObject parseJson(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            AsmLogger.warn("JsonCodec", "parseJson error: " + e.getMessage());
            return null;
        }
    }
}
