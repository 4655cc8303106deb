// Stand-in for the Nebula H5 container's default page-load handling (not served by any registry):
// records the loaded url in the page's data.
package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5WebViewClient implements APWebViewClient {
    private static final String TAG = "H5WebViewClient";
    protected final H5PageImpl h5Page;

    public H5WebViewClient(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    @Override
    public void onPageStarted(APWebView view, String url) {
        H5Log.d(TAG, "onPageStarted " + url);
    }

    @Override
    public void onPageFinished(APWebView view, String url, long startTime) {
        H5PageData pageData = h5Page == null ? null : h5Page.getPageData();
        if (pageData != null) {
            pageData.setPageUrl(url);
        }
        H5Log.d(TAG, "onPageFinished " + url + " in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    @Override
    public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
        H5Log.e(TAG, "onReceivedError " + errorCode + " " + description + " " + failingUrl);
    }
}
