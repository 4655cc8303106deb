/*
 * Hands a Weex 1 page's photo calls to one Weex 2 module per page: taking photos with or without
 * cropping, picking from the album, and deleting or removing files. Each call wraps the page's
 * JSCallback in a new MUSCallbackAdapter, and the inner module answers through it. Activity
 * results the page receives reach the inner module once it exists.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.MUSModule.MUSWeexPhoto;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Taking and picking photos for Weex 1 pages, registered as "photo". Each method runs the Weex 2 module MUSWeexPhoto, made once per
 * instance with this page's context.
 */
public class STWeexPhoto extends WXModule {
    private MUSWeexPhoto mModule;

    private MUSWeexPhoto module() {
        // Built on the first JS call from the page context held by mWXSDKInstance at that time;
        // later calls reuse it, so any state it keeps between calls lasts as long as this module
        // does.
        if (mModule == null) {
            mModule = new MUSWeexPhoto("photo", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void takePhoto(JSCallback callback) {
        module().takePhoto(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void takePhotoWithParam(boolean needCrop, JSCallback callback) {
        module().takePhotoWithParam(needCrop, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void selectPhotoFromAlbum(JSCallback callback) {
        module().selectPhotoFromAlbum(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void selectPhotoFromAlbumWithParam(JSONObject jsonObject, JSCallback callback) {
        // The JSONObject of album options is passed on as is, unread here.
        module().selectPhotoFromAlbumWithParam(jsonObject, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void deletePhoto(String filePath, JSCallback callback) {
        module().deletePhoto(filePath, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void removePhoto(String filePath, JSCallback callback) {
        module().removePhoto(filePath, new MUSCallbackAdapter(callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
