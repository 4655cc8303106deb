/*
 * Parses a JSON sequence response into one SyncTopic per entry of content.response_content.data,
 * after reading the shared header and the device and user ids. Null or empty input gives null. Any
 * JSON error records a 2001 failure track and gives null without logging, so a result is either
 * complete or absent.
 */
package com.milavan.wireless.cdss.data.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceResponse extends Response {
    public List<SyncTopic> data = new ArrayList<SyncTopic>();

    public static SequenceResponse parse(String content) {
        SequenceResponse sequenceResponse = null;
        try {
            if(!TextUtils.isEmpty(content)) {
                sequenceResponse = new SequenceResponse();

                JSONObject responseObject = new JSONObject(content);
                sequenceResponse.parseHeader(responseObject);
                // responseType and requestId are not read here, so they stay 0 and null.
                JSONObject contentObject = responseObject.getJSONObject("content").getJSONObject("response_content");
                sequenceResponse.deviceId = contentObject.optString("device_id", null);
                sequenceResponse.userId = contentObject.optString("user_id", null);

                // 解析SyncInfo
                JSONArray infoArray = contentObject.getJSONArray("data");
                SyncTopic syncInfo;
                JSONObject infoObject;
                // A missing data array, a non-object entry, or an entry without topic or sequence
                // aborts the whole parse.
                for(int i = 0; i < infoArray.length(); i++) {
                    syncInfo = new SyncTopic();
                    infoObject = infoArray.getJSONObject(i);
                    syncInfo.topic = infoObject.getString("topic");
                    syncInfo.sequence = infoObject.getString("sequence");
                    // An absent version or db_info becomes an empty string, and an absent
                    // store_type becomes 0.
                    syncInfo.version = infoObject.optString("version");
                    syncInfo.storeType = infoObject.optInt("store_type");
                    syncInfo.dbInfo = infoObject.optString("db_info");
                    sequenceResponse.data.add(syncInfo);
                }

            }
        } catch (JSONException je) {
            // StatusManager values already set by parseHeader stay in place.
            AlarmMonitor.addFailTrack("2001", "Data: {}", content);
            sequenceResponse = null;
        }

        return sequenceResponse;
    }
}
