/*
 * Bridges a WindVane JavaScript call named "sendMessage" to PhoneUtils.sendMessage. It reads
 * phoneNumber and smsBody from a JSON params string and reports the outcome through the WindVane
 * callback.
 */
package com.milavan.station.foundation.phone;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.PhoneUtils;

public class PhoneModule extends WVApiPlugin {

    public static final String TAG = "PhoneModule";


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("sendMessage".equals(action)) {
            // Empty params still return true below, but neither success nor error is invoked, so
            // the page gets no reply.
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(params);
                    String phoneNumber = jsonObject.getString("phoneNumber");
                    String smsBody = jsonObject.getString("smsBody");
                    PhoneUtils.sendMessage((Activity) mContext, phoneNumber, smsBody);
                    callbackContext.success();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, a context that is not an Activity, and any exception from
                    // sending all end up here as {success: false, msg}.
                    JSONObject object = new JSONObject();
                    object.put("success", false);
                    object.put("msg",e.getMessage());
                    callbackContext.error(JSON.toJSONString(object));
                }
            }
            return true;
        }
        return false;
    }
}
