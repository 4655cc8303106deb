/*
 * Weex module exposing download to JS pages: it passes the params string and the instance's
 * context to FileDownloader, forwards each progress object through invokeAndKeepAlive so the
 * callback can fire again, and delivers the final result with invoke; download errors are only
 * written to the Weex log.
 */
package com.milavan.station.foundation.download;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

/**
 * 文件下载 wx module
 */
public class FileDownloadWxModule extends WXSDKEngine.DestroyableModule {

    @Override
    public void destroy() {

    }

    /**
     * uiThread = true makes Weex call this method on the main thread.
     */
    @JSMethod(uiThread = true)
    public void download(String params, final JSCallback callback) {
        new FileDownloader().download(mWXSDKInstance.getContext(), params, new ProgressCallback<JSONObject, String, JSONObject>() {
            @Override
            public void error(String msg) {
                WXLogUtils.e("[FileDownloadWxModule] download error " + msg);
            }

            @Override
            public void progress(JSONObject progress) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(progress);
                }
            }

            @Override
            public void success(JSONObject result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }
}
