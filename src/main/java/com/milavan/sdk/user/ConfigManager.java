/*
 * Fetches the remote configuration and applies it. initConfigCenter() builds a request whose only
 * parameter set here is the API method and queues it on the SDK's request queue. On success it
 * parses the newconfig string into ConfigData, installs it on the SDK instance and saves the raw
 * string in preferences under config_data.
 */
package com.milavan.sdk.user;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.entity.ConfigData;

import java.util.TreeMap;

import org.json.JSONObject;

public class ConfigManager {

    private static final String TAG = ConfigManager.class.getSimpleName();

    public static void initConfigCenter() {
        String apiName = "milavan.yima.configcenter.query";
        // This follows the same response key rule as ApiParam, e.g.
        // "milavan_yima_configcenter_query_response".
        String responseKey = apiName.replace(".", "_").concat("_response");

        TreeMap<String, String> requestParams = new TreeMap<>();
        // Unlike ApiParam.buildParams, this method adds no app key, timestamp or sign.
        requestParams.put("method", apiName);

        JsonObjectRequest  request = CPJsonObjectRequest
                .generatorLKJsonObjectRequest(responseKey, requestParams, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        try {
                            if (response.has("newconfig")) {
                                String newconfig = response.optString("newconfig");
                                if(newconfig != null) {
                                    // A parsing failure falls into the catch below before anything
                                    // is set, so the current config and the stored preference stay
                                    // unchanged.
                                    ConfigData configData = JSON.parseObject(newconfig, ConfigData.class);
                                    CourierSDK.instance().setConfigData(configData);
                                    Log.i(TAG, "onResponseSuccess: " + configData);
                                    PreferencesUtils.putString("config_data", newconfig);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        // A failure is only logged, and the SDK keeps the config it already holds.
                        Log.e(TAG, "onResponseFailed errorMsg: " + errorMsg);
                    }
                })
                ;
        // Turns off Volley's response cache, so each call reaches the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

}
