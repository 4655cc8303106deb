/*
 * Weex module methods callable from JavaScript: one opens the app settings page through
 * PermissionsUtil, and the other reports whether Wi-Fi is enabled.
 */
package com.milavan.station.foundation.toolkit.net;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.permission.PermissionsUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class NetworkModule extends WXModule {
    @JSMethod
    public void gotoSetting(String requiredContent, JSCallback callback) {
        PermissionsUtil.gotoSetting(mWXSDKInstance.getContext());
    }
    @JSMethod
    public void isWifiConnected(String requiredContent, JSCallback callback) {
        // The Wi-Fi check runs only when a callback is supplied, and the result goes back under
        // the single key isWifiConnected.
        if (callback != null) {
            JSONObject param = new JSONObject();
            param.put("isWifiConnected", NetworkUtil.checkWifiIsEnable(mWXSDKInstance.getContext()));
            callback.invoke(param);
        }
    }
}
