/*
 * Weex module that places a phone call using the phoneNo entry of an options map and reports the
 * outcome through a kept-alive callback.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

public class CNWXPhoneCallModule extends WXModule {

    public static final String TAG = "CNWXPhoneCallModule";

    @WXModuleAnno
    public void call(Map<String, String> options, JSCallback callback) {
        Log.i(TAG, options);
        CNWXResponse response = new CNWXResponse();
        // A null map, a missing key and a blank number all fail with 电话号码为空. Success true means
        // only that the number was handed to PhoneCallUtils.
        if (options == null || StringUtil.isBlank(options.get("phoneNo"))) {
            response.success = false;
            response.error = "电话号码为空";
        } else {
            PhoneCallUtils.requestCall(mWXSDKInstance.getContext(), options.get("phoneNo"));
            response.success = true;
        }
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
    }

}
