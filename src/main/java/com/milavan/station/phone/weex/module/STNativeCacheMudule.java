/*
 * Bridges three cache calls from a Weex 1 page to a Weex 2 module. Each JS method wraps the page's
 * JSCallback in a new MUSCallbackAdapter and passes it, with the key and value, to the inner
 * module, which answers through it.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSNativeCacheMudule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The reassign code cache for Weex 1 pages, registered as "cache". Each method runs the Weex 2 module MUSNativeCacheMudule, made once per
 * instance with this page's context.
 */
public class STNativeCacheMudule extends WXModule {
    private MUSNativeCacheMudule mModule;

    private MUSNativeCacheMudule module() {
        // Built lazily on the first JS call, reading the page's context from mWXSDKInstance at
        // that point.
        if (mModule == null) {
            mModule = new MUSNativeCacheMudule("cache", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void getReassignCode(String key, JSCallback callback) {
        module().getReassignCode(key, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void removeReassignCode(String key, JSCallback callback) {
        module().removeReassignCode(key, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void saveReassignBackValue(String key, String value, JSCallback callback) {
        module().saveReassignBackValue(key, value, new MUSCallbackAdapter(callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives before any JS call has built the module is dropped instead of
        // creating one.
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
