/*
 * Handles uploadOSS by parsing the params into a JSONObject, handing it to a new MUSSTOssModule
 * built on a fresh MUSDKInstance for the plugin context, and relaying the module's callback to the
 * page, sending only the first argument through WVJSCallbackAdapter.toJson.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.MUSModule.MUSSTOssModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;

/**
 * OSS upload for H5 pages: uploadOSS takes the params of the Weex 2 STOssModule (localFilePath,
 * config, folder, fileName, ...) and answers with that module's result.
 */
public class WirelessOssApi extends WVApiPlugin {
    public static final String TAG = "WirelessOssApi";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("uploadOSS".equals(action)) {
            // Null or empty params parse to null and fail the call; text that is not JSON throws
            // here, as nothing catches it.
            JSONObject object = JSON.parseObject(params);
            if (object == null) {
                callback.error();
                return true;
            }
            MUSSTOssModule module = new MUSSTOssModule("STOssModule", new MUSDKInstance(mContext));
            module.uploadOSS(object, new MUSCallback() {
                @Override
                public void invoke(Object... args) {
                    // With no arguments toJson gets null and the page receives "{}"; a String
                    // argument is sent unchanged.
                    callback.success(WVJSCallbackAdapter.toJson(args == null || args.length == 0 ? null : args[0]));
                }

                @Override
                public void invokeAndKeepAlive(Object... args) {
                    callback.successAndKeepAlive(WVJSCallbackAdapter.toJson(args == null || args.length == 0 ? null : args[0]));
                }
            });
            return true;
        }
        return false;
    }
}
