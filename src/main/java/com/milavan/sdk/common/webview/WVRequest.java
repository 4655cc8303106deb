/*
 * WindVane JS bridge plugin that handles only the "request" action. It parses the page's JSON
 * parameters into a string map, sends them through the SDK's signed request helper on the shared
 * Volley queue, and relays the outcome to the page. On success the response JSON is returned as a
 * string; on failure the page receives an empty error.
 */
package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.taobao.verify.Verifier;

import java.util.TreeMap;

import org.json.JSONObject;

public class WVRequest extends WVApiPlugin {

    /**
     * Holds only the most recent request, and each "request" call replaces it.
     */
    private JsonObjectRequest request;

    public WVRequest(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // mContext is inherited from WVApiPlugin and is set here to the application context
        // instead of any page context.
        mContext = CourierSDK.instance().getApplicationContext();
    }

    @Override
    public boolean execute(String type, String param, WVCallBackContext wvJsBridgeCallback) {
        boolean ret = false;
        // type is the receiver here, so a null action throws NullPointerException.
        if (type.equals("request")) {
            // The TreeMap keeps parameters sorted by key. For example, {"b":"1","a":"2"} is held
            // as a=2, b=1.
            request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                    "milavan_member_regiser_userinfo_add_response",
                    JSON.parseObject(param, new TypeReference<TreeMap<String, String>>(){
                        {
                            if (Boolean.FALSE) {
                                String.valueOf(Verifier.class);
                            }
                        }
                    }),
                    new CPJsonObjectRequest.RequestHandler() {
                        {
                            if (Boolean.FALSE) {
                                String.valueOf(Verifier.class);
                            }
                        }

                        @Override
                        public void onResponseSuccess(JSONObject response) {
                            Log.e("update", "success");
                            // The full response object is serialized to a string for the page.
                            wvJsBridgeCallback.success(response.toString());
                        }

                        @Override
                        public void onResponseFailed(SimpleMsg simpleMsg) {
                            Log.e("update", "failed");
                            // The failure message in simpleMsg is only logged as "failed" and is
                            // not sent to the page.
                            wvJsBridgeCallback.error();
                        }
                    });
            // Caching is turned off so every bridge call reaches the server.
            request.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(request);
            ret = true;
        }
        return ret;
    }
}
