package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSFaceAuthModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Face verification for Weex 1 pages, registered as "STFaceAuth". Each method runs the Weex 2 module MUSFaceAuthModule, made once per
 * instance with this page's context.
 */
public class STWXFaceAuthModule extends WXModule {
    private MUSFaceAuthModule mModule;

    private MUSFaceAuthModule module() {
        if (mModule == null) {
            mModule = new MUSFaceAuthModule("STFaceAuth", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void faceAuth(String authToken, JSCallback callback) {
        module().faceAuth(authToken, new MUSCallbackAdapter(callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
