package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.MUSModule.STMUSHybridDailPhoneAndSMSModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Phone calls and SMS for Weex 1 pages, registered as "tel". Each method runs the Weex 2 module STMUSHybridDailPhoneAndSMSModule, made once per
 * instance with this page's context.
 */
public class STWXHybridDailPhoneAndSMSModule extends WXModule {
    private STMUSHybridDailPhoneAndSMSModule mModule;

    private STMUSHybridDailPhoneAndSMSModule module() {
        if (mModule == null) {
            mModule = new STMUSHybridDailPhoneAndSMSModule("tel", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void call(String phoneNumber) {
        module().call(phoneNumber);
    }

    @JSMethod
    public void sendMessageSMS(JSONObject paramsJson) {
        module().sendMessageSMS(paramsJson);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
