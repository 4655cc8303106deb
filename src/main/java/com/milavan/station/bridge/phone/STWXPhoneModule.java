/*
 * Weex module that sends an SMS through SmsSender. It reads phoneNumber and smsBody from the JSON
 * params with the Weex instance context cast to Activity. It replies once with a JSON string
 * holding success and msg.
 */
package com.milavan.station.bridge.phone;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.util.SmsSender;

/**
 * 手机相关的API
 */
public class STWXPhoneModule extends WXModule {
    public static final String TAG = "PhoneModule";

    @JSMethod
    public void sendMessage(String params, JSCallback callback) {
        // Without a callback or with empty params nothing is sent and no reply is made.
        if (null != callback) {
            if (!TextUtils.isEmpty(params)) {
                JSONObject result = new JSONObject();
                try {
                    // Missing keys become null and reach SmsSender as is. An exception from
                    // parsing, casting or sending is caught and becomes success false with its
                    // message.
                    JSONObject paramsObject = JSON.parseObject(params);
                    String phoneNumber = paramsObject.getString("phoneNumber");
                    String smsBody = paramsObject.getString("smsBody");
                    SmsSender.sendSms((Activity) mWXSDKInstance.getContext(), phoneNumber, smsBody);
                    result.put("success", true);
                    result.put("msg", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    result.put("success", false);
                    result.put("msg", e.getMessage());
                }
                // The result is serialized to a string before invoke, so JS receives text rather
                // than an object.
                callback.invoke(JSON.toJSONString(result));
            }
        }
    }
}
