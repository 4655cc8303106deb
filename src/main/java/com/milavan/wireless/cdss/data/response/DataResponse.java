/*
 * Parses a JSON data-sync response into per-topic update lists. parse reads the header through
 * parseHeader, then content.response_content for the device and user ids and its data array,
 * building one UpdateInfoDO per entry and one DataRowDO per childList element. Null or empty input
 * returns null. Any JSON error records a 2001 failure track, logs, and returns null, so callers
 * get either a complete result or none.
 */
package com.milavan.wireless.cdss.data.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends Response {
    public List<UpdateInfoDO> data = new ArrayList<UpdateInfoDO>();

    public DataResponse() {

    }

    public static DataResponse parse(String content) {
        DataResponse dataResponse = null;
        try {
            // TextUtils.isEmpty treats null and "" alike, so both return null without any failure
            // track.
            if(!TextUtils.isEmpty(content)) {
                dataResponse = new DataResponse();
                JSONObject responseObject = new JSONObject(content);
                dataResponse.parseHeader(responseObject);
                // responseType and requestId are not read here, so they keep their defaults of 0
                // and null.
                JSONObject contentObject = responseObject.getJSONObject("content").getJSONObject("response_content");
                // optString with a null fallback yields null, not an empty string, when the key is
                // absent.
                dataResponse.deviceId = contentObject.optString("device_id", null);
                dataResponse.userId = contentObject.optString("user_id", null);

                // 解析UpdateInfo
                JSONArray infoArray = contentObject.getJSONArray("data");
                UpdateInfoDO updateInfo;
                JSONObject infoObject;
                // data is required; a missing array or a non-object entry aborts the whole parse.
                for(int i = 0; i < infoArray.length(); i++) {
                    updateInfo = new UpdateInfoDO();
                    infoObject = infoArray.getJSONObject(i);
                    // topic, sequence and childList are required in every entry.
                    updateInfo.topic = infoObject.getString("topic");
                    updateInfo.sequence = infoObject.getString("sequence");
                    // 解析DataRow
                    JSONArray rowArray = infoObject.getJSONArray("childList");
                    JSONObject rowObject;
                    DataRowDO dataRow;
                    for(int j  = 0; j < rowArray.length(); j++) {
                        dataRow = new DataRowDO();
                        rowObject = rowArray.getJSONObject(j);
                        // Row fields use opt methods, so absent keys give empty strings and a
                        // method of 0 instead of failing; localId is never set.
                        dataRow.uuid = rowObject.optString("uuid");
                        dataRow.data = rowObject.optString("data");
                        dataRow.sequence = rowObject.optString("sequence");
                        dataRow.method = rowObject.optInt("method");
                        dataRow.syncId = rowObject.optString("sync_id");

                        updateInfo.childList.add(dataRow);
                    }

                    dataResponse.data.add(updateInfo);
                }
            }
        } catch (JSONException je) {
            // The partly filled object is discarded, but any StatusManager values parseHeader
            // already set stay in place.
            AlarmMonitor.addFailTrack("2001", "Data: {}", content);
            CDSSLogger.e("DataParse", "parse e", je);
            dataResponse = null;
        }

        return dataResponse;
    }
}
