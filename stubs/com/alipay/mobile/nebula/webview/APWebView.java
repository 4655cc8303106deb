// Stand-in for the Nebula H5 container's web view type (not served by any registry).
package com.alipay.mobile.nebula.webview;

import android.view.View;
import android.webkit.WebSettings;

public interface APWebView {
    void setWebViewClient(APWebViewClient client);

    void setWebChromeClient(APWebChromeClient client);

    void loadUrl(String url);

    String getUrl();

    void evaluateJavascript(String script);

    View getView();

    WebSettings getSettings();

    void destroy();
}
