/*
 * Parses a data push from JSON into the inherited user and device fields plus one UpdateInfoDO per
 * topic, each holding its child rows as DataRowDO objects. Any JSONException raises a parse alarm
 * and writes a log entry, and the method then yields null, so callers get either a complete result
 * or nothing.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends Response {
    public List<UpdateInfoDO> data = new ArrayList<UpdateInfoDO>();

    public DataResponse() {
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
    public static DataResponse parse(String jsonString) {
        // Stays null for null or empty input or on a JSONException, like Response.parse and
        // SequenceResponse.parse.
        DataResponse result = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                result = new DataResponse();
                JSONObject json = new JSONObject(jsonString);
                // Only protocol is read at the top level; version and responseType keep their
                // defaults, unlike in Response.parse.
                result.protocol = json.getString("protocol");

                JSONObject content = json.getJSONObject("content");
                JSONObject responseContent = content.getJSONObject("response_content");
                // The two-argument optString returns null rather than an empty string when the key
                // is absent, so isLoginResponse then sees null.
                result.deviceId = responseContent.optString("device_id", null);
                result.userId = responseContent.optString("user_id", null);
                JSONArray data = responseContent.getJSONArray("data");
                // An empty data array gives a result with an empty list, not null.
                for (int index = 0; index < data.length(); index++) {
                    UpdateInfoDO updateInfoDO = new UpdateInfoDO();
                    JSONObject updateInfo = data.getJSONObject(index);
                    updateInfoDO.topic = updateInfo.getString("topic");
                    updateInfoDO.sequence = updateInfo.getString("sequence");
                    // Keeps the raw JSON of the whole topic entry, child list included.
                    updateInfoDO.data = updateInfo.toString();
                    // childList is required. If it is missing, parsing throws and null is returned.
                    JSONArray list = updateInfo.getJSONArray("childList");
                    for (int listIndex = 0; listIndex < list.length(); listIndex++) {
                        DataRowDO dataRow = new DataRowDO();
                        JSONObject dataRowJSON = list.getJSONObject(listIndex);
                        // Row fields are optional: a missing string becomes an empty string and a
                        // missing method becomes 0.
                        dataRow.uuid = dataRowJSON.optString("uuid");
                        dataRow.data = dataRowJSON.optString("data");
                        dataRow.sequence = dataRowJSON.optString("sequence");
                        dataRow.method = dataRowJSON.optInt("method");
                        dataRow.syncId = dataRowJSON.optString("sync_id");

                        updateInfoDO.getChildList().add(dataRow);
                    }
                    result.data.add(updateInfoDO);
                }
            }
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", jsonString);
            CDSSLogger.error("DataParse", "parse error", e);
            // Discards the partly filled object built before the failure.
            result = null;
        }
        return result;
    }
}
