/*
 * Weex counterpart of the MUS network module, using the Weex instance context. gotoSetting opens
 * the permission settings page and sends no reply. isWifiConnected sends one object holding a
 * single boolean.
 */
package com.milavan.station.bridge.net;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class NetworkModule extends WXModule {

    /**
     * 跳转到权限设置
     */
    @JSMethod
    public void gotoSetting(String params, final JSCallback jsCallback) {
        // The page opens from the Weex instance context, and the callback is not invoked.
        PermissionsUtil.gotoSetting(mWXSDKInstance.getContext());
    }

    /**
     * WiFi是否已经连接
     *
     * @param jsCallback 是否连接callback
     */
    @JSMethod
    public void isWifiConnected(String params, final JSCallback jsCallback) {
        // The body runs once. When the callback is null, the Wi-Fi state is not queried.
        do {
            if (null != jsCallback) {
                JSONObject result = new JSONObject();
                // The boolean comes from NetworkUtil.checkWifiIsEnable for the current context.
                result.put("isWifiConnected", NetworkUtil.checkWifiIsEnable(mWXSDKInstance.getContext()));
                jsCallback.invoke(result);
            }
        } while (false);
    }
}
