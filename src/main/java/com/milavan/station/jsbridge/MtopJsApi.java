package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.station.phone.weex.module.mtop.WXMtopModule;

/**
 * Mtop requests for H5 pages: send takes the same params as the Weex CNStationMtop module (api, v,
 * dataString, post, ...) and answers with the same response JSON.
 */
public class MtopJsApi extends WVApiPlugin {
    public static final String TAG = "MtopJsApi";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("send".equals(action) || "request".equals(action)) {
            new WXMtopModule().send(params, new WVJSCallbackAdapter(callback));
            return true;
        }
        return false;
    }
}
