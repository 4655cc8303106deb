package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSSTWXLoadingViewModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * The loading dialog for Weex 1 pages, registered as "CNCLoadingView". Each method runs the Weex 2 module MUSSTWXLoadingViewModule, made once per
 * instance with this page's context.
 */
public class STWXLoadingView extends WXModule {
    private MUSSTWXLoadingViewModule mModule;

    private MUSSTWXLoadingViewModule module() {
        if (mModule == null) {
            mModule = new MUSSTWXLoadingViewModule("CNCLoadingView", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void show() {
        module().show();
    }

    @JSMethod
    public void showWithText(String text) {
        module().showWithText(text);
    }

    @JSMethod
    public void dismiss() {
        module().dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
