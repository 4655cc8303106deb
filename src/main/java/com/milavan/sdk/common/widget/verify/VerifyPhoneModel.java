/*
 * Sends the two SMS-code API calls through the SDK's shared Volley request queue. Each method puts
 * the API method name and its one argument into a TreeMap, which keeps the parameters sorted by
 * key, and builds a request with CPJsonObjectRequest naming the response key it expects. Caching
 * is turned off so every send or check reaches the server. Results come back through the given
 * listener: the send reports a fixed message, and the verify logs any msg field from the response
 * before reporting its own fixed message.
 */
package com.milavan.sdk.common.widget.verify;

import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import java.util.TreeMap;

import org.json.JSONObject;

public class VerifyPhoneModel implements VerifyPhoneContract.Model {
    @Override
    public void requestVerifyCode(String mobile, final VerifyPhoneContract.SendVerifyListener listener) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("method", "milavan.yima.common.code.send");
        map.put("mobile", mobile);
        JsonObjectRequest request =
                CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_common_code_send_response", map, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        listener.onSuccess("发送成功");
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        // The failure text comes from the SimpleMsg built by the request helper
                        // and is handed unchanged to the presenter's listener.
                        listener.onFailure(simpleMsg.getMsg());
                    }
                });
        // With caching off, a repeated send is never answered from Volley's cache, so each tap
        // triggers a real request.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    @Override
    public void verifyCode(String code, final VerifyPhoneContract.VerifyCodeListener listener) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("method", "milavan.yima.common.code.verify");
        map.put("codes", code);
        JsonObjectRequest request =
                CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_common_code_verify_response", map, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        // optString returns an empty string when msg is absent, so the log line is
                        // skipped in that case.
                        String success = response.optString("msg");
                        if (!TextUtils.isEmpty(success))
                            Log.e("milavan.yima.common.code.verify", success);
                        listener.onSuccess("验证码正确");
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        listener.onFailure(simpleMsg.getMsg());
                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }
}
