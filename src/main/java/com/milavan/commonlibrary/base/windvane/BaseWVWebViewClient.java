package com.milavan.commonlibrary.base.windvane;

import android.content.Context;
import android.taobao.windvane.webview.WVWebViewClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * The web view client of BaseWebViewActivity: ends the pull-to-refresh when a page has loaded and
 * shows the activity's error view when the main page fails.
 */
public class BaseWVWebViewClient extends WVWebViewClient {

    /** What a page asks of its web view client; the activity hands it over when the view is made. */
    public static class Config {
    }

    public BaseWVWebViewClient(Context context) {
        super(context);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mContext instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) mContext).stopRefresh();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame() && mContext instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) mContext).showErrorView();
        }
    }
}
