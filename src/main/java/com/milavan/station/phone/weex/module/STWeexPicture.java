/*
 * Passes a Weex 1 page's picture calls to one Weex 2 module per page, with each JSCallback wrapped
 * in a new MUSCallbackAdapter. These calls take photos, list their paths, register a receiver and
 * handle leaving the page.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSWeexPicture;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Pictures taken for a Weex 1 page, registered as "picture". Each method runs the Weex 2 module MUSWeexPicture, made once per
 * instance with this page's context.
 */
public class STWeexPicture extends WXModule {
    private MUSWeexPicture mModule;

    private MUSWeexPicture module() {
        // Lazily created on the first JS call; onDisappear also creates it if no call came before.
        if (mModule == null) {
            mModule = new MUSWeexPicture("picture", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void takePhoto(JSCallback callback) {
        module().takePhoto(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void getPhotoPathList(JSCallback callback) {
        module().getPhotoPathList(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void registerReceiver(JSCallback callback) {
        module().registerReceiver(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void onDisappear() {
        module().onDisappear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an already built module gets activity results.
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
