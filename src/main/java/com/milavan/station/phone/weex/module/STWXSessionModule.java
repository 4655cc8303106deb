package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSSessionModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The login session for Weex 1 pages, registered as "session". Each method runs the Weex 2 module MUSSessionModule, made once per
 * instance with this page's context.
 */
public class STWXSessionModule extends WXModule {
    private MUSSessionModule mModule;

    private MUSSessionModule module() {
        if (mModule == null) {
            mModule = new MUSSessionModule("session", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void getSession(String param, JSCallback callback) {
        module().getSession(param, new MUSCallbackAdapter(callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
