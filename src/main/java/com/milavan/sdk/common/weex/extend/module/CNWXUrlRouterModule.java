/*
 * Weex module that drives page navigation for JS through a router that turns URLs into Intents and
 * starts them from the instance's context. Push methods open new pages and pop finishes the
 * current Activity. popWithParams either returns to an H5 page with data or restarts a target page
 * with FLAG_ACTIVITY_CLEAR_TOP. Every method runs on the UI thread.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXPopParameter;
import com.milavan.sdk.common.weex.model.CNWXPushParameter;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 自定义路由配置
 */

public class CNWXUrlRouterModule extends WXModule {

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURL(String url) {
        Phoenix.navigation().navigate(getContext(), url).start();
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURLWithCallback(String url, JSCallback callback) {
        Phoenix.navigation().navigate(getContext(), url).start();
        CNWXResponse response = new CNWXResponse();
        response.success = true;
        // Success is reported as soon as navigation is started; it says nothing about whether the
        // target page opened.
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void push(CNWXPushParameter parameter) {
        Phoenix.navigation().navigate(getContext(), parameter.url).start();
        // animated is a string, and only the exact value "false" suppresses the transition.
        // overridePendingTransition(0, 0) must follow the start call to take effect.
        if ("false".equals(parameter.animated)) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void pushWithCallback(CNWXPushParameter parameter, JSCallback callback) {
        Phoenix.navigation().navigate(getContext(), parameter.url).start();
        if ("false".equals(parameter.animated)) {
            getActivity().overridePendingTransition(0, 0);
        }
        CNWXResponse response = new CNWXResponse();
        response.success = true;
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void pop() {
        getActivity().finish();
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void popWithParams(CNWXPopParameter parameter) {
        // A blank url with null data makes this a plain pop.
        if (StringUtil.isBlank(parameter.url) && parameter.data== null) {
            pop();
        } else {
            Intent intent = Phoenix.navigation().navigate(getContext(), parameter.url).getIntent();
            String scheme = intent.getData().getScheme();
            String host = intent.getData().getAuthority();
            if ("cp".equals(scheme) && "h5".equals(host)) {
                pop();
                H5Page h5Page = CourierSDK.instance().getH5Service().getTopH5Page();
                if (h5Page != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsonObject.put("data", JSON.parseObject(parameter.data));
                    h5Page.getBridge().sendToWeb("resumeFromNative", jsonObject, null);
                }
            } else {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the top and
                // finishes the Activities above it, so this acts as a pop to that page. Non-blank
                // data travels as the data extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (StringUtil.isNotBlank(parameter.data)) {
                    intent.putExtra("data", parameter.data);
                }
                getActivity().startActivity(intent);
            }
        }
        // The no-animation check runs after every branch, including the plain pop.
        if ("false".equals(parameter.animated)) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURLForResultByRouter(String url, int code) {
        // The router only builds the Intent here, so startActivityForResult with the caller's code
        // can deliver a result back to this Activity.
        Intent intent = Phoenix.navigation().navigate(getContext(), url).getIntent();
        getActivity().startActivityForResult(intent, code);
    }

    private Context getContext() {
        return mWXSDKInstance.getContext();
    }

    private Activity getActivity() {
        return (Activity) mWXSDKInstance.getContext();
    }
}
