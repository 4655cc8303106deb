/*
 * Windvane web fragment that, once its view exists, keeps its WebView as a WVWebView and
 * configures it: no padding, overview-mode wide viewport, JavaScript on, password saving off and
 * an overlay vertical scrollbar. getWvWebView returns null until onViewCreated has run, or when
 * the WebView is not a WVWebView.
 */
package com.milavan.commonlibrary.base.windvane;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/**
 * @desc WVWebView Fragment：
 */
public class BaseWVWebViewFragment extends WVWebViewFragment {

    private WVWebView webView;

    public WVWebView getWvWebView() {
        return this.webView;
    }

    @SuppressLint("ValidFragment")
    public BaseWVWebViewFragment(Activity mActivity) {
        super(mActivity);
    }

    public BaseWVWebViewFragment() {
        super();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView web = getWebView();
        // Only a WVWebView receives these settings; any other WebView is left as created.
        if (web instanceof WVWebView) {
            webView = (WVWebView) web;
            webView.setPadding(0, 0, 0, 0);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSavePassword(false);

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setVerticalScrollBarEnabled(true);
        }
        // Resizes the host window for the soft keyboard, even when the WebView was not configured;
        // needs the fragment attached to an activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


}
