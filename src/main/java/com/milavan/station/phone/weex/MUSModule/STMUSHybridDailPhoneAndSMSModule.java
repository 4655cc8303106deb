/*
 * Lets Weex scripts start a phone call or an SMS through EmployeeCacheReader with the page's UI
 * context, logging each call request.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.EmployeeCacheReader;

@SuppressLint("RestrictedApi")
public class STMUSHybridDailPhoneAndSMSModule extends MUSModule {

    public static final String TAG = "phone";

    public STMUSHybridDailPhoneAndSMSModule(String instanceId,
                                            MUSDKInstance sdkInstance) {
        super(instanceId, sdkInstance);
    }


    @MUSMethod
    public void call(final String phoneNumber) {
        // A null or empty number is only logged, and no call is placed. The false argument matches
        // the isSendSMS value in the log.
        if (!TextUtils.isEmpty(phoneNumber)) {
            EmployeeCacheReader.callPhone(getInstance().getUIContext(), phoneNumber, false);
            TLogWrapper.loge("dailPhoneNumberANDSMSWX2", "", "phone: " + phoneNumber + " isSendSMS: " + false);
        } else {
            TLogWrapper.loge("dailPhoneNumberANDSMSWX2", "", "call empty phone number isSendSMS: " + false);

        }
    }

    @MUSMethod
    public void sendMessageSMS(JSONObject paramsJson) {
        // Empty defaults are sent when paramsJson is null, because the exception is logged and
        // sendSms still runs. A missing key makes getString return null instead.
        String content = "";
        String phoneNumber = "";
        try {
            phoneNumber = paramsJson.getString("phoneNumber");
            content = paramsJson.getString("content");
        } catch (Exception e) {
            TLogWrapper.loge("dailPhoneNumberANDSMSWX2", "", "empty phone or content");

        }
        EmployeeCacheReader.sendSms(getInstance().getUIContext(), phoneNumber, content);
    }
}
