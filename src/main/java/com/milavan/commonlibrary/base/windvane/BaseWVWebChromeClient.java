package com.milavan.commonlibrary.base.windvane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * The chrome client of BaseWebViewActivity: hands the page title to the listener (when the page
 * sets its own title) and lets a page pick a file, answered in the activity's onActivityResult
 * under request code 1.
 */
public class BaseWVWebChromeClient extends WVWebChromeClient {

    public interface Listener {
        void onReceivedTitle(WebView webView, String title);
    }

    private final WVWebView webView;
    private Listener listener;

    public BaseWVWebChromeClient(Context context, WVWebView webView) {
        super(context);
        this.webView = webView;
    }

    public void setLoadingPageTitle(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (!(mContext instanceof BaseWebViewActivity)) {
            return false;
        }
        BaseWebViewActivity activity = (BaseWebViewActivity) mContext;
        activity.setFilePathCallback(filePathCallback);
        Intent intent = params.createIntent();
        ((Activity) activity).startActivityForResult(intent, 1);
        return true;
    }
}
