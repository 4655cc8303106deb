/*
 * Parses the common header of a sync response from JSON and tells whether it carries a logged-in
 * user. Malformed JSON or a missing required field raises a parse alarm and gives null.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.taobao.verify.Verifier;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    /** 协议域名 */
    public String protocol;
    /** 协议版本 */
    public String version;
    /** 响应类型 */
    public int responseType;
    /** 用户标识 */
    public String userId;
    /** 设备id */
    public String deviceId;

    public Response() {
        // never executed; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 解析JSON字符串
     * @param jsonString JSON串
     * @return 解析结果
     */
    public static Response parse(String jsonString) {
        try {
            // Null or empty input returns null without an alarm.
            if (!TextUtils.isEmpty(jsonString)) {
                Response result = new Response();
                JSONObject json = new JSONObject(jsonString);

                // protocol, version, content.response_type and response_content are required.
                // getString and getInt throw when one is missing, which ends in the catch.
                result.protocol = json.getString("protocol");
                result.version = json.getString("version");
                JSONObject content = json.getJSONObject("content");
                result.responseType = content.getInt("response_type");
                JSONObject responseContent = content.getJSONObject("response_content");
                // device_id and user_id are optional and stay null when absent.
                result.deviceId = responseContent.optString("device_id", null);
                result.userId = responseContent.optString("user_id", null);

                return result;
            }
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack(AlarmType.PARSE_PROTOCOL_ERROR, "parse", "data {}", jsonString);
        }
        return null;
    }

    /**
     * 判断是否为登录响应
     * @return true: 登录响应; false: 不是登录响应
     */
    public boolean isLoginResponse() {
        // A user id that is null, empty or "0" means no login; for example "123" gives true and
        // "0" gives false.
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }
}
