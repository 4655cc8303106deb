/*
 * Reads the station info and the user id from MilavanRuntime on each call. It answers the page
 * with either the whole station record serialized or a few fields picked from it.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.StationInfoData;

/** Station facts for H5 pages: the cached station info, the station id and the user id. */
public class StationJsApi extends WVApiPlugin {
    public static final String TAG = "StationJsApi";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getStationInfo".equals(action)) {
            StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();
            // When no station info is cached, the page gets an error rather than an empty object.
            if (stationInfo == null) {
                callback.error();
            } else {
                // The whole record is serialized by fastjson, so its field names become the JSON
                // keys.
                callback.success(JSON.toJSONString(stationInfo));
            }
            return true;
        } else if ("getUserInfo".equals(action)) {
            WVResult result = new WVResult();
            // The user id is always added, even when null; the station id and name are added only
            // when station info is cached.
            result.addData("userId", MilavanRuntime.getInstance().getUserId());
            StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();
            if (stationInfo != null) {
                result.addData("stationId", stationInfo.stationId);
                result.addData("stationName", stationInfo.stationName);
            }
            callback.success(result);
            return true;
        }
        return false;
    }
}
