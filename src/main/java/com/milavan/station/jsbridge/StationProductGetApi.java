/*
 * Handles one WindVane action by copying the page's JSON params into a string map, sending that
 * map through GetProductSubscribed, and answering the page from that request's callback: the
 * result on success, the error text otherwise.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.station.mtop.standard.request.GetProductSubscribed;

import java.util.HashMap;
import java.util.Map;

/** The station's subscribed products for H5 pages: getProductSubscribed answers with the reply. */
public class StationProductGetApi extends WVApiPlugin {
    public static final String TAG = "StationProductGetApi";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getProductSubscribed".equals(action)) {
            Map<String, String> request = new HashMap<>();
            try {
                Map<String, String> parsed = JSON.parseObject(params, new TypeReference<Map<String, String>>() {
                });
                // A null parse result is skipped, so the request map is never null and simply
                // stays empty.
                if (parsed != null) {
                    request.putAll(parsed);
                }
            } catch (Exception e) {
                // params that are not a JSON object are sent as no params
            }
            new GetProductSubscribed().request(request, (success, result, info, error) -> {
                if (success) {
                    callback.success(result);
                } else {
                    // String.valueOf turns a null error into the text "null" instead of failing.
                    callback.error(String.valueOf(error));
                }
            });
            return true;
        }
        return false;
    }
}
