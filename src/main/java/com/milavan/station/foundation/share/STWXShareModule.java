/*
 * Exposes sharing and saving actions to Weex JavaScript pages and forwards each one to a shared
 * ShareHelper, using the Weex instance's context. Results travel back through the JSCallback
 * passed by the page. Most methods invoke the JavaScript callback only on success and log errors
 * without answering the page. Video saving keeps the callback alive for repeated progress updates
 * before the final result.
 */
package com.milavan.station.foundation.share;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

public class STWXShareModule extends WXSDKEngine.DestroyableModule {

    final ShareHelper shareHelper = new ShareHelper();

    /**
     * Always answers "SUCCESS" without inspecting the URL.
     */
    @JSMethod(uiThread = true)
    public void isSupportImageUrl(String url, final JSCallback callback) {
        callback.invoke("SUCCESS");
    }

    @JSMethod(uiThread = true)
    public void saveImage(String url, final JSCallback callback) {
        // The JS callback receives "SUCCESS" on success. On error it receives the error message and
        // the error is logged.
        shareHelper.saveImage(mWXSDKInstance.getContext(), url, new Callback<Void, String>() {
            @Override
            public void success(Void aVoid) {
                callback.invoke("SUCCESS");
            }

            @Override
            public void error(String msg) {
                WXLogUtils.e("[STWXShareModule] saveImage error " + msg);
                callback.invoke(msg);
            }
        });
    }

    @JSMethod(uiThread = true)
    public void saveMultiImage(String json, final JSCallback callback) {
        // A blank JSON argument is only logged; the JavaScript callback is never invoked in that
        // case.
        if (StringUtil.isNotBlank(json)) {
            shareHelper.saveMultiImage(mWXSDKInstance.getContext(), json, new Callback<Void, String>() {
                @Override
                public void success(Void aVoid) {
                    callback.invoke("SUCCESS");
                }

                @Override
                public void error(String msg) {
                    // Errors are only logged here, so the page receives no callback when saving
                    // fails.
                    WXLogUtils.e("[STWXShareModule] saveMultiImage error " + msg);
                }
            });
        }else{
            WXLogUtils.e("[STWXShareModule] saveMultiImage PARAMETER IS EMPTY!");
        }
    }

    @JSMethod(uiThread = true)
    public void saveVideo(String json, final JSCallback callback) {
        if (StringUtil.isNotBlank(json)) {
            shareHelper.saveVideo(mWXSDKInstance.getContext(), json, new ProgressCallback<JSONObject, String, JSONObject>() {
                @Override
                public void success(JSONObject result) {
                    callback.invoke(result);
                }

                @Override
                public void error(String msg) {
                    WXLogUtils.e("[STWXShareModule] saveVideo error " + msg);
                }

                @Override
                public void progress(JSONObject result) {
                    // invokeAndKeepAlive lets the same JavaScript callback be called again, so
                    // progress can be reported many times before the final invoke in success.
                    callback.invokeAndKeepAlive(result);
                }
            });
        }else{
            WXLogUtils.e("[STWXShareModule] saveVideo PARAMETER IS EMPTY!");
        }
    }

    @JSMethod(uiThread = true)
    public void showSharedMenu(String json, final JSCallback callback) {
        shareHelper.showSharedMenu(mWXSDKInstance.getContext(), json, new Callback<Void, String>() {
            @Override
            public void success(Void aVoid) {
                callback.invoke("SUCCESS");
            }

            @Override
            public void error(String msg) {
                // A failure to show the menu is only logged; the page's callback is not invoked.
                WXLogUtils.e("[STWXShareModule] showSharedMenu error " + msg);
            }
        });
    }

    @Override
    public void destroy() {
    }
}
