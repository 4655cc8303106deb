/*
 * Exposes three counter queries to hybrid pages under the "station" domain. Each annotated method
 * builds a parameter map that holds only sourceFrom, sends one request and answers the page
 * through the HybridCall. On success the returned data is wrapped in the matching response
 * object's model field and serialized with fastjson. On failure the page gets code -1 with the
 * request's message.
 */
package com.milavan.station.bussiness.stockIn;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import app.util.HybridCall;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridPlugin;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bussiness.stockIn.models.CountNeedContactNumResponse;
import com.milavan.station.bussiness.stockIn.models.CountSendSMSNumResponse;
import com.milavan.station.bussiness.stockIn.models.CountTempStoreNumResponse;
import com.milavan.station.mtop.standard.request.CountNeedContactNum;
import com.milavan.station.mtop.standard.request.CountSendSMSNum;
import com.milavan.station.mtop.standard.request.CountTempStoreNum;

import java.util.HashMap;
import java.util.Map;

@HBDomain(name = "station")
public class CounterApi implements HybridPlugin {
    /**
     * Computed once per plugin instance, when it is constructed: "baqiang" when the runtime
     * reports that version, otherwise "phone". Every request in this class sends it as sourceFrom.
     */
    final String appSource = MilavanRuntime.getInstance().isBaqiangVersion()?"baqiang":"phone";

    @HBMethod
    public void countNeedContactNum(HybridCall callback) {
        CountNeedContactNum request = new CountNeedContactNum();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sourceFrom", appSource);
        // The callback receives success, data, extra and message; extra is not used, and no page
        // parameters are read, so these calls take no input from the page.
        request.request(paramMap, (success, data, extra, message) -> {
            if(success) {
                CountNeedContactNumResponse response = new CountNeedContactNumResponse();
                response.model = data;
                callback.onSuccessDirect(JSONObject.toJSONString(response));
            } else {
                callback.onFail(-1, message);
            }
        });
    }


    /**
     * Same flow as countNeedContactNum, differing only in the request and response types.
     */
    @HBMethod
    public void countTempStoreNum(HybridCall callback) {
        CountTempStoreNum request = new CountTempStoreNum();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sourceFrom", appSource);
        request.request(paramMap, (success, data, extra, message) -> {
            if(success) {
                CountTempStoreNumResponse response = new CountTempStoreNumResponse();
                response.model = data;
                callback.onSuccessDirect(JSONObject.toJSONString(response));
            } else {
                callback.onFail(-1, message);
            }
        });
    }


    /**
     * Same flow again, with the SMS count request and its response type.
     */
    @HBMethod
    public void countSendSMSNum(HybridCall callback) {
        CountSendSMSNum request = new CountSendSMSNum();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sourceFrom", appSource);
        request.request(paramMap, (success, data, extra, message) -> {
            if(success) {
                CountSendSMSNumResponse response = new CountSendSMSNumResponse();
                response.model = data;
                callback.onSuccessDirect(JSONObject.toJSONString(response));
            } else {
                callback.onFail(-1, message);
            }
        });
    }



    /**
     * No activity results are handled; the method is required by HybridPlugin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
