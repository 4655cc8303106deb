/*
 * WindVane JS bridge plugin that handles only the "openURL" action. It parses the parameter JSON,
 * opens any non-empty "url" in a WV web view using the SDK's application context, and then replies
 * success to the page.
 */
package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.taobao.verify.Verifier;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUrlRequest extends WVApiPlugin {

    public PushUrlRequest() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public boolean execute(String s, String param, WVCallBackContext wvCallBackContext) {
        boolean ret = false;
        // Any other action returns false, which tells the bridge this plugin did not handle it.
        if ("openURL".equals(s)) {
            handleOpenUrl(param, wvCallBackContext);
            ret = true;
        }
        return ret;
    }

    private void handleOpenUrl(String param, WVCallBackContext wvCallBackContext) {
        try {
            JSONObject paramJsonObj = new JSONObject(param);
            // An absent or empty "url" skips navigation but still reports success to the page.
            if (paramJsonObj.optString("url").length() > 0) {
                WVNavhelper.gotoWVWebView(CourierSDK.instance().getApplicationContext(), paramJsonObj.optString("url"));
            }
            WVResult wvResult = new WVResult();
            wvCallBackContext.success(wvResult);
        } catch (JSONException e) {
            // Only malformed parameter JSON reaches this branch, and the error reply carries no
            // result.
            wvCallBackContext.error();
        }
    }
}
