/*
 * Routes a Weex 1 page's OSS calls to one Weex 2 module per page. The upload JSONObject is passed
 * through as is, and the page's JSCallback is wrapped in a new MUSCallbackAdapter per call; the
 * inner module does the upload and answers through that adapter.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.MUSModule.MUSSTOssModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * OSS upload for Weex 1 pages, registered as "STOssModule". Each method runs the Weex 2 module MUSSTOssModule, made once per
 * instance with this page's context.
 */
public class STWXOssModule extends WXModule {
    private MUSSTOssModule mModule;

    private MUSSTOssModule module() {
        // Made on the first JS call from the page context that mWXSDKInstance holds then.
        if (mModule == null) {
            mModule = new MUSSTOssModule("STOssModule", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void uploadOSS(JSONObject object, JSCallback callback) {
        module().uploadOSS(object, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void uploadFromServerToken(JSONObject object, JSCallback callback) {
        module().uploadFromServerToken(object, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void deleteTempFiles(JSCallback callback) {
        module().deleteTempFiles(new MUSCallbackAdapter(callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skipped while no JS call has built the module yet, so such a result is not forwarded.
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
