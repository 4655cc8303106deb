/*
 * Forwards business-log calls from the script page to XoneBLM. JSON object arguments are
 * serialized and reparsed into Maps before forwarding. packageItemOperation stamps each payload
 * with an increasing index from a counter that resetOperation sets back to zero.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.Map;

@SuppressLint("RestrictedApi")
public class MUSSTXONEModule extends MUSModule {

    public static final String TAG = "xone";

    public MUSSTXONEModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void at(String page, String category, String action, JSONObject params) {
        // The round trip through a JSON string gives XoneBLM a newly parsed Map instead of the
        // bridge's JSONObject.
        XoneBLM.at(page, category, action, JSON.parseObject(params.toJSONString(), Map.class));
    }

    @MUSMethod
    public void end(String id) {
        XoneBLM.end(id);
    }


    @MUSMethod
    public void i(String category, String params) {
        XoneBLM.i(category, params);
    }

    @MUSMethod
    public void o(String page, String category, String action, String params, String guanzhuangParams, JSONObject resultObj) {
        XoneBLM.o(page, category, action, params, guanzhuangParams, JSON.parseObject(resultObj.toJSONString(), Map.class));
    }

    /**
     * Shared by packageItemOperation and resetOperation on this module instance.
     */
    public long mOperation = 0L;

    @MUSMethod
    public void packageItemOperation(String page, String category, String action, JSONObject resultObj) {
        if (resultObj != null) {
            // Pre-increment, so the first payload after a reset gets index 1. The index is written
            // into the caller's object before it is serialized. A null payload leaves the counter
            // unchanged and sends null.
            resultObj.put("index", ++mOperation);
        }
        XoneBLM.at(page, category, action, resultObj == null ? null : JSON.parseObject(resultObj.toJSONString(), Map.class));
    }

    @MUSMethod
    public void resetOperation() {
        mOperation = 0;
    }

    @MUSMethod
    public void start(String category) {
        XoneBLM.start(category);
    }
}
