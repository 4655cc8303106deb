/*
 * Forwards a Weex 1 page's log calls to one Weex 2 module per page. Only info answers, through the
 * page's JSCallback wrapped in a new MUSCallbackAdapter. The five level methods, logd to logv,
 * take only the params string and answer nothing.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSSTTLogModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Logging for Weex 1 pages, registered as "cnLog". Each method runs the Weex 2 module MUSSTTLogModule, made once per
 * instance with this page's context.
 */
public class WXCNLogModule extends WXModule {
    private MUSSTTLogModule mModule;

    private MUSSTTLogModule module() {
        // The first log call of any kind builds the module from the page context that
        // mWXSDKInstance holds then.
        if (mModule == null) {
            mModule = new MUSSTTLogModule("cnLog", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void info(String params, JSCallback callback) {
        module().info(params, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void logd(String params) {
        module().logd(params);
    }

    @JSMethod
    public void logi(String params) {
        module().logi(params);
    }

    @JSMethod
    public void logw(String params) {
        module().logw(params);
    }

    @JSMethod
    public void loge(String params) {
        module().loge(params);
    }

    @JSMethod
    public void logv(String params) {
        module().logv(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Not forwarded while no log call has built the module.
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
