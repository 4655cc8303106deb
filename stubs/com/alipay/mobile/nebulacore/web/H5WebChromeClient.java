// Stand-in for the Nebula H5 container's default page-progress handling (not served by any
// registry): shows the page's title in its title bar.
package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5WebChromeClient implements APWebChromeClient {
    protected final H5PageImpl h5Page;

    public H5WebChromeClient(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    @Override
    public void onProgressChanged(APWebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(APWebView view, String title) {
        H5TitleView titleView = h5Page == null ? null : h5Page.getTitleView();
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }
}
