// Stand-in for the passport reader's answer (not served by any registry): an error code and message
// with extra data, as the JSON a page gets.
package com.alipay.mobile.aompdevice.passport;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PassportResponse {
    public final String code;
    public final String message;
    private final Map<String, Object> extras = new HashMap<String, Object>();

    public PassportResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public PassportResponse putExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("error", code);
        json.put("errorMessage", message);
        json.putAll(extras);
        return json;
    }
}
