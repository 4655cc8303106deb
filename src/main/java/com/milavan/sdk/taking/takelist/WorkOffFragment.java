/*
 * Shows a web page in a WVWebViewFragment. The activity constructor stores the entry URL from
 * WebUrls.workOffEntry() in the arguments bundle, onViewCreated sets the web view's scrolling and
 * cache options, and refresh reloads that same URL.
 */
package com.milavan.sdk.taking.takelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.taking.WebUrls;

public class WorkOffFragment extends WVWebViewFragment {

    public WorkOffFragment() {
    }

    /**
     * Lint flags a fragment constructor that takes arguments. The URL is kept in the arguments
     * bundle, which the framework restores when it recreates the fragment through the no-argument
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public WorkOffFragment(Activity activity) {
        super(activity);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, WebUrls.workOffEntry());
        setArguments(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView webview = getWebView();
        // These settings apply only to a WVWebView; any other web view keeps its defaults.
        if (webview instanceof WVWebView) {
            webview.setPadding(0, 0, 0, 0);
            webview.setVerticalScrollBarEnabled(true);
            webview.setHorizontalScrollBarEnabled(false);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setAppCacheEnabled(true);
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    private class PushUrlClient extends WVWebViewClient {
        PushUrlClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wvWebView, String url) {
            // Each requested URL opens in a new web view screen. Returning true stops the current
            // page from loading it.
            WVNavhelper.gotoWVWebView(getContext(),url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public void refresh() {
        // getWebView() can be null before the view exists, and then the call does nothing.
        if (getWebView() != null)
            getWebView().loadUrl(WebUrls.workOffEntry());
    }

}
