/*
 * Weex module counterpart of the WindVane phone plugin. sendMessage parses phoneNumber and smsBody
 * from JSON, hands them to PhoneUtils.sendMessage with the instance's Activity, and answers with a
 * JSON string carrying success and msg.
 */
package com.milavan.station.foundation.phone;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.PhoneUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class STWXPhoneModule extends WXModule {

    public static final String TAG = "PhoneModule";

    @JSMethod
    public void sendMessage(String params, JSCallback jsCallback) {
        // Without a callback nothing is parsed or sent; with empty params nothing is sent and the
        // callback is never invoked.
        if (jsCallback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String phoneNumber = jsonObject.getString("phoneNumber");
                String smsBody = jsonObject.getString("smsBody");
                PhoneUtils.sendMessage((Activity) mWXSDKInstance.getContext(), phoneNumber, smsBody);
                result.put("success", true);
                result.put("msg", "success");
            } catch (Exception e) {
                e.printStackTrace();
                result.put("success", false);
                result.put("msg",e.getMessage());
            }
            jsCallback.invoke(JSON.toJSONString(result));
        }
    }
}
