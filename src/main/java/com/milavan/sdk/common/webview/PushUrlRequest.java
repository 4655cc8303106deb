package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.a_2;
import android.taobao.windvane.jsbridge.d;
import android.taobao.windvane.jsbridge.j;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.taobao.verify.Verifier;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUrlRequest extends a_2 {

    public PushUrlRequest() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public boolean execute(String s, String param, d wvCallBackContext) {
        boolean ret = false;
        if ("openURL".equals(s)) {
            handleOpenUrl(param, wvCallBackContext);
            ret = true;
        }
        return ret;
    }

    private void handleOpenUrl(String param, d wvCallBackContext) {
        try {
            JSONObject paramJsonObj = new JSONObject(param);
            if (paramJsonObj.optString("url") != null) {
                WVNavhelper.gotoWVWebView(CourierSDK.instance().getApplicationContext(), paramJsonObj.optString("url"));
            }
            j wvResult = new j();
            wvCallBackContext.a(wvResult);
        } catch (JSONException e) {
            wvCallBackContext.c();
        }
    }
}
