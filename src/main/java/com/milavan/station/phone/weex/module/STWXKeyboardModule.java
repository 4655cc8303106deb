package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSKeyboardModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * The soft keyboard for Weex 1 pages, registered as "keyboard". Each method runs the Weex 2 module MUSKeyboardModule, made once per
 * instance with this page's context.
 */
public class STWXKeyboardModule extends WXModule {
    private MUSKeyboardModule mModule;

    private MUSKeyboardModule module() {
        if (mModule == null) {
            mModule = new MUSKeyboardModule("keyboard", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void hide() {
        module().hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
