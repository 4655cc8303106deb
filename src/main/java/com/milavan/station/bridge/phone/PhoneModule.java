/*
 * Handles the WindVane "sendMessage" action by reading phoneNumber and smsBody from the JSON
 * params and sending them through SmsSender with the plugin's context cast to Activity. On success
 * the callback gets an empty success. On failure it gets a JSON string with success false and the
 * exception message.
 */
package com.milavan.station.bridge.phone;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util.SmsSender;

public class PhoneModule extends WVApiPlugin {
    public static final String TAG = "PhoneModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean sync = false;
        if ("sendMessage".equals(action)) {
            do {
                // Empty params break out of the loop before any callback is made, but the action
                // still counts as handled.
                if (TextUtils.isEmpty(params)) {
                    break;
                }
                try {
                    JSONObject paramsObject = JSON.parseObject(params);
                    String phoneNumber = paramsObject.getString("phoneNumber");
                    String smsBody = paramsObject.getString("smsBody");
                    // A missing key reaches SmsSender as null. A failed parse, cast or send falls
                    // into the catch below.
                    SmsSender.sendSms((Activity) mContext, phoneNumber, smsBody);
                    callback.success();
                } catch (Exception e) {
                    e.printStackTrace();
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("msg", e.getMessage());
                    callback.error(JSON.toJSONString(result));
                }
            } while (false);
            // sendMessage always reports true, whatever the outcome. Any other action returns
            // false.
            sync = true;
        }
        return sync;
    }
}
