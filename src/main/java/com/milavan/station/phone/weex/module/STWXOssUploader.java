package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSOssUploaderModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * OSS upload by tag for Weex 1 pages, registered as "ossUploader". Each method runs the Weex 2 module MUSOssUploaderModule, made once per
 * instance with this page's context.
 */
public class STWXOssUploader extends WXModule {
    private MUSOssUploaderModule mModule;

    private MUSOssUploaderModule module() {
        if (mModule == null) {
            mModule = new MUSOssUploaderModule("ossUploader", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    @JSMethod
    public void ossUploader(String tagObj, JSCallback callback) {
        module().ossUploader(tagObj, new MUSCallbackAdapter(callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
