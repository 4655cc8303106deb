/*
 * MUS module that sends an SMS through SmsSender. It reads phoneNumber and smsBody from the JSON
 * params and replies once with a JSON string that holds success and msg. The instance's UI context
 * must be an Activity, because it is cast before sending.
 */
package com.milavan.station.bridge.phone;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.SmsSender;

public class MUSPhoneModule extends MUSModule {
    public static final String TAG = "PhoneModule";

    public MUSPhoneModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void sendMessage(String params, MUSCallback jsCallback) {
        // With a null callback or empty params nothing is parsed or sent, and JS gets no reply.
        if (null != jsCallback) {
            if (!TextUtils.isEmpty(params)) {
                final JSONObject result = new JSONObject();
                try {
                    // Missing keys give null values, which reach SmsSender as is. An exception
                    // from parsing, from the Activity cast or from SmsSender becomes success false
                    // with the exception's message.
                    JSONObject paramsObject = JSON.parseObject(params);
                    String phoneNumber = paramsObject.getString("phoneNumber");
                    String smsBody = paramsObject.getString("smsBody");
                    SmsSender.sendSms((Activity) getInstance().getUIContext(), phoneNumber, smsBody);
                    result.put("success", true);
                    result.put("msg", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    result.put("success", false);
                    result.put("msg", e.getMessage());
                }
                // The reply is a serialized JSON string, not an object, so JS has to parse it.
                jsCallback.invoke(JSON.toJSONString(result));
            }
        }
    }
}
