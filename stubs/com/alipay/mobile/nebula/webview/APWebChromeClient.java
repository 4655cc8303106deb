// Stand-in for the Nebula H5 container's page-progress callbacks (not served by any registry).
package com.alipay.mobile.nebula.webview;

public interface APWebChromeClient {
    void onProgressChanged(APWebView view, int newProgress);

    void onReceivedTitle(APWebView view, String title);
}
