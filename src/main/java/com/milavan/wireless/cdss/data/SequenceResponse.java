/*
 * Parses a sequence response from JSON into the inherited user and device fields, plus one
 * SyncTopic per entry of response_content.data carrying topic, sequence, version, store type and
 * db info. Unlike Response.parse, it reads only protocol at the top level and leaves version and
 * responseType at their defaults. A JSONException raises a parse alarm and returns null; null or
 * empty input returns null with no alarm.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceResponse extends Response {
    public List<SyncTopic> data = new ArrayList<SyncTopic>();

    public SequenceResponse() {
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
    public static SequenceResponse parse(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                SequenceResponse result = new SequenceResponse();
                JSONObject json = new JSONObject(jsonString);
                result.protocol = json.getString("protocol");
                JSONObject content = json.getJSONObject("content");
                JSONObject responseContent = content.getJSONObject("response_content");
                result.deviceId = responseContent.optString("device_id", null);
                result.userId = responseContent.optString("user_id", null);
                // data is required; an empty array gives a result with an empty list.
                JSONArray data = responseContent.getJSONArray("data");
                for (int index = 0; index < data.length(); index++) {
                    SyncTopic syncTopic = new SyncTopic();
                    JSONObject topicInfo = data.getJSONObject(index);
                    // topic and sequence must be present, or the whole parse fails.
                    syncTopic.topic = topicInfo.getString("topic");
                    syncTopic.sequence = topicInfo.getString("sequence");
                    // The remaining fields are optional: missing strings become empty strings and
                    // a missing store_type becomes 0.
                    syncTopic.version = topicInfo.optString("version");
                    syncTopic.storeType = topicInfo.optInt("store_type");
                    syncTopic.dbInfo = topicInfo.optString("db_info");

                    result.data.add(syncTopic);
                }

                return result;
            }
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack(AlarmType.PARSE_PROTOCOL_ERROR, "parse", "data {}", jsonString);
        }
        return null;
    }
}
