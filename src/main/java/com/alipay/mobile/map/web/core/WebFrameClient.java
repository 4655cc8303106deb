/*
 * Navigation and request hooks for a Frame: page navigations stay inside the same view, and each
 * resource request is first offered to the frame's routers.
 */
package com.alipay.mobile.map.web.core;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebFrameClient extends WebViewClient {
    private static final String TAG = "WebFrameClient";
    private Frame mFrame;
    private boolean mOnlyLoadFileUrl;

    public WebFrameClient(Frame frame) {
        mFrame = frame;
    }

    public void setOnlyLoadFileUrl(boolean onlyLoadFileUrl) {
        mOnlyLoadFileUrl = onlyLoadFileUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mOnlyLoadFileUrl) {
            if (!url.startsWith("file://")) {
                return true;
            }
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url){
        WebLog.d(TAG, "shouldInterceptRequest: " + url);
        if (mFrame != null) {
            try {
                return mFrame.route(view, url);
            } catch (Throwable t) {
                WebLog.e(TAG, t);
            }
        }
        return null;
    }
}
