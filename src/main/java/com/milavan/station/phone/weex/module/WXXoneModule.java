/*
 * Sends a Weex 1 page's tracing calls to one Weex 2 module per page. None of them takes a
 * callback, so the page gets no reply, and all arguments, strings and JSONObjects alike, are
 * handed on as given. start takes a category and end takes an id; any link between the two is kept
 * by the inner module, not here.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.MUSModule.MUSSTXONEModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Business chain tracing for Weex 1 pages, registered as "xone". Each method runs the Weex 2 module MUSSTXONEModule, made once per
 * instance with this page's context.
 */
public class WXXoneModule extends WXModule {
    private MUSSTXONEModule mModule;

    private MUSSTXONEModule module() {
        // Built lazily from the page context; every later call, start and end included, goes to
        // this same object.
        if (mModule == null) {
            mModule = new MUSSTXONEModule("xone", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void start(String category) {
        module().start(category);
    }

    @JSMethod
    public void end(String id) {
        module().end(id);
    }

    @JSMethod
    public void i(String category, String params) {
        module().i(category, params);
    }

    @JSMethod
    public void o(String page, String category, String action, String params, String guanzhuangParams, JSONObject resultObj) {
        module().o(page, category, action, params, guanzhuangParams, resultObj);
    }

    @JSMethod
    public void at(String page, String category, String action, JSONObject params) {
        module().at(page, category, action, params);
    }

    @JSMethod
    public void packageItemOperation(String page, String category, String action, JSONObject resultObj) {
        module().packageItemOperation(page, category, action, resultObj);
    }

    @JSMethod
    public void resetOperation() {
        module().resetOperation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skipped until a JS call has built the module.
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
