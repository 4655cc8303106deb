// Stand-in for the Nebula H5 container's page-load callbacks (not served by any registry).
package com.alipay.mobile.nebula.webview;

public interface APWebViewClient {
    void onPageStarted(APWebView view, String url);

    void onPageFinished(APWebView view, String url, long startTime);

    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);
}
