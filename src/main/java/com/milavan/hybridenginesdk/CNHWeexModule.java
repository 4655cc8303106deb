/*
 * Weex module that serves as the hybrid entry point for Weex pages. invoke wraps the page's
 * domain, method and params in a CNHWeexContext tied to the callback and passes it to ApiChecker.
 * Created contexts are held in a list until the activity is destroyed.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;

import app.util.ApiChecker;

/**
 * Hybrid统一接口
 */
public class CNHWeexModule extends WXModule {

    private ArrayList<CNHWeexContext> contextArrayList = new ArrayList<>();

    @JSMethod
    public void getName(JSCallback jsCallback) {
        JSONObject data = new JSONObject();
        data.put("success", false);
        jsCallback.invoke(data);
    }

    @JSMethod
    public void invoke(JsArgument args, final JSCallback callback) {
        // With an empty method the call returns without invoking the callback, so the page gets no
        // reply.
        if (TextUtils.isEmpty(args.method)) {
            return;
        }
        CNHWeexContext hybridContext = new CNHWeexContext(mWXSDKInstance.getContext(), args.domain, args.method, args.params, false);
        contextArrayList.add(hybridContext);

        // The callback is set before the check, so a result produced during the check has
        // somewhere to go.
        hybridContext.setJSCallback(callback);
        ApiChecker.check(hybridContext);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        contextArrayList.clear();
    }


    /**
     * Holds the page's invoke argument; its fields are matched by name to domain, method and
     * params.
     */
    static class JsArgument {
        public String domain;
        public String method;
        public String params;
    }
}
