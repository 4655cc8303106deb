/*
 * Passes a Weex 1 page's two device identity requests to a Weex 2 module, each with the page's
 * JSCallback wrapped in a new MUSCallbackAdapter; the inner module answers through that adapter.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSDeviceModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Device identity for Weex 1 pages, registered as "STDevice". Each method runs the Weex 2 module MUSDeviceModule, made once per
 * instance with this page's context.
 */
public class STWXDeviceModule extends WXModule {
    private MUSDeviceModule mModule;

    private MUSDeviceModule module() {
        // Created lazily on the first JS call, with the context mWXSDKInstance holds at that
        // moment.
        if (mModule == null) {
            mModule = new MUSDeviceModule("STDevice", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void getDeviceToken(JSCallback callback) {
        module().getDeviceToken(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void getUtdid(JSCallback callback) {
        module().getUtdid(new MUSCallbackAdapter(callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until a JS call, so earlier activity results are not passed on.
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
