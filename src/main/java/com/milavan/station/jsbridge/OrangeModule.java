/*
 * Parses the params as a JSON object, hands its three fields to STOrangeModule and wraps the value
 * that comes back in a JSON object before answering the page. Two action names lead to the same
 * lookup.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.module.STOrangeModule;

/**
 * Remote config for H5 pages: getConfigByGroupName reads groupName/key with defaultValue, typed as
 * the Weex orange module does.
 */
public class OrangeModule extends WVApiPlugin {
    public static final String TAG = "orangeModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getConfigByGroupName".equals(action) || "getConfig".equals(action)) {
            JSONObject json = JSON.parseObject(params);
            // Params that parse to null are answered with an error instead of a lookup.
            if (json == null) {
                callback.error();
                return true;
            }
            // Fields missing from the params are passed on as null.
            new STOrangeModule().getConfigByGroupName(json.getString("groupName"), json.getString("key"),
                    json.getString("defaultValue"), new WVJSCallbackAdapter(callback) {
                        @Override
                        public void invoke(Object data) {
                            JSONObject result = new JSONObject();
                            result.put("value", data);
                            callback.success(result.toJSONString());
                        }
                    });
            return true;
        }
        return false;
    }
}
