/*
 * Exposes phone-call and SMS helpers to Weex pages: each method reads fields from a JSON string
 * and hands them to CNWXFeaturesModuleUtil, and no reply is sent to the page.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class CNWXHybridDailPhoneAndSMSModule extends WXModule {

    @WXModuleAnno
    public void dailPhoneNumberWithAlert(String params, String successCallback) {
        JSONObject jsonObject = JSON.parseObject(params);
        String phoneNumber = "";
        boolean showSMS = false;
        try {
            phoneNumber = jsonObject.getString("phoneNumber");
            // getBoolean returns a Boolean, so a missing "showSMS" throws on unboxing and is
            // caught; showSMS stays false while phoneNumber keeps the value already read.
            showSMS = jsonObject.getBoolean("showSMS");
        } catch (Exception error) {
        }
        CNWXFeaturesModuleUtil.callPhoneDialog(mWXSDKInstance.getContext(), phoneNumber, showSMS);
    }

    @WXModuleAnno
    public void sendMessageSMS(String param, String successCallback) {
        JSONObject jsonObject = JSON.parseObject(param);
        String phoneNumber = "";
        String content = "";
        try {
            phoneNumber = jsonObject.getString("phoneNumber");
            // A missing key yields null rather than the "" default, and that null is passed on as
            // is.
            content = jsonObject.getString("content");
        } catch (Exception error) {
        }

        CNWXFeaturesModuleUtil.sendMessageSMS(mWXSDKInstance.getContext(), phoneNumber, content);
    }


}
