/*
 * Answers a hybrid call that asks whether a named API is available. canIUse parses the call's
 * parameters into CanIUseParams, rejects an empty api name, then asks ApiChecker and wraps the
 * answer in a success result. The plugin does nothing with activity results.
 */
package com.milavan.hybridenginesdk.sync;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;

import app.util.ApiChecker;
import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.HybridResult;

/**
 * 判断是否支持Hybrid API
 */
@HBDomain
public class CanIUseHybrid implements HybridPlugin {
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @HBMethod
    public JSONObject canIUse(HybridCall call) {
        CanIUseParams params = JSON.parseObject(call.getParams(), CanIUseParams.class);
        // TextUtils.isEmpty catches both null and "", so an absent or blank api field returns
        // error code -1 before ApiChecker is called.
        if (TextUtils.isEmpty(params.api)) {
            return HybridResult.error(-1, "api is null");
        }

        try {
            boolean canIUse = ApiChecker.canUse(params.api);
            JSONObject ret = new JSONObject();
            ret.put("canIUse", canIUse);
            // The payload is the JSON text of an object with one key, for example
            // {"canIUse":true}.
            return HybridResult.success(ret.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the check also becomes code -1, carrying the exception message.
            return HybridResult.error(-1, e.getMessage());
        }
    }

    public static class CanIUseParams implements Serializable {
        public String api;
    }
}
