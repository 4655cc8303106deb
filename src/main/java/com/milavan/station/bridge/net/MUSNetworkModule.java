/*
 * MUS module with two network helpers. gotoSetting opens the permission settings page through
 * PermissionsUtil with the instance's UI context. isWifiConnected replies once with a single
 * isWifiConnected boolean worked out by NetworkUtil from the same context.
 */
package com.milavan.station.bridge.net;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

/**
 * 提供给weex的模块
 */
public class MUSNetworkModule extends MUSModule {
    public static String TAG = "NetworkModule";

    public MUSNetworkModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void gotoSetting(String params, final MUSCallback jsCallback) {
        // No reply is sent here, so JS gets no signal that the settings page opened.
        PermissionsUtil.gotoSetting(getInstance().getUIContext());
    }

    @MUSMethod
    public void isWifiConnected(String params, final MUSCallback jsCallback) {
        // The do/while(false) body runs once. When the callback is null, the Wi-Fi state is not
        // checked at all.
        do {
            if (null != jsCallback) {
                JSONObject result = new JSONObject();
                result.put("isWifiConnected", NetworkUtil.checkWifiIsEnable(getInstance().getUIContext()));
                jsCallback.invoke(result);
            }
        } while (false);
    }
}
