/*
 * Weex module that hands an upload URL and a params string to UploadUtils.uploadPhoto and forwards
 * the resulting response to JS once the listener fires.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 上传图片
 */

public class CNWXUploadImageModule extends WXModule {

    public static final String TAG = "CNWXUploadImageModule";

    @WXModuleAnno
    public void uploadImage(String url, String params, final JSCallback callback) {
        UploadUtils.uploadPhoto(mWXSDKInstance.getContext(), url, params, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                Log.e(TAG, "response:" + response);
                Log.e(TAG, "return data = :" + WeexManager.getResponseMap(response));
                // The reply comes asynchronously from the listener. Keep-alive leaves the callback
                // usable if the listener fires more than once.
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        });
    }

}
