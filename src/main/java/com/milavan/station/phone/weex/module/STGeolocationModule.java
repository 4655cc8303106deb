package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSGeolocationModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Location for Weex 1 pages: current position, watching and clearing a watch, registered as "STLocation". Each method runs the Weex 2 module MUSGeolocationModule, made once per
 * instance with this page's context.
 */
public class STGeolocationModule extends WXModule {
    private MUSGeolocationModule mModule;

    private MUSGeolocationModule module() {
        if (mModule == null) {
            mModule = new MUSGeolocationModule("STLocation", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void getCurrentPosition(String callbackKey, JSCallback callback) {
        module().getCurrentPosition(callbackKey, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void watchPosition(String callbackKey, JSCallback callback) {
        module().watchPosition(callbackKey, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void clearWatch(String watchId) {
        module().clearWatch(watchId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
