/*
 * Generic parsed response that adds a type, request id, user id and device id to the header. parse
 * requires content.response_type, content.requestId and content.response_content; if any is
 * missing it records a 2001 failure track and returns null. isLoginResponse checks only the parsed
 * userId.
 */
package com.milavan.wireless.cdss.data.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class Response extends BaseData {
    public int responseType;
    public String requestId;
    public String userId;
    public String deviceId;

    public static Response parse(String content) {
        Response csResponse = null;
        try {
            if(!TextUtils.isEmpty(content)) {
                csResponse = new Response();
                JSONObject responseObject = new JSONObject(content);

                csResponse.parseHeader(responseObject);


                JSONObject contentObject = responseObject.getJSONObject("content");
                csResponse.responseType = contentObject.getInt("response_type");
                // This key is camelCase, unlike response_type and the other keys.
                csResponse.requestId = contentObject.getString("requestId");

                JSONObject response_content = contentObject.getJSONObject("response_content");
                // optString with a null fallback leaves the ids null when absent.
                csResponse.deviceId = response_content.optString("device_id", null);
                csResponse.userId = response_content.optString("user_id", null);
            }
        } catch (JSONException je) {
            // No log line is written here, unlike DataResponse.parse.
            csResponse = null;
            AlarmMonitor.addFailTrack("2001", "Data: {}", content);
        }
        return csResponse;
    }

    public boolean isLoginResponse() {
        // "12345" gives true; null, "" or "0" give false.
        return !(TextUtils.isEmpty(userId)) && !"0".equals(userId);
    }
}
