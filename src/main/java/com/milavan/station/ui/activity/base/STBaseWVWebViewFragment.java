/*
 * Sets up the WindVane web view once the fragment's view exists. When the base fragment's web view
 * is a WVWebView, it is kept for getWVWebView, its padding is cleared, and its settings fit the
 * page to the screen width, run JavaScript and do not save passwords. In every case the host
 * window is set to resize when the soft keyboard opens.
 */
package com.milavan.station.ui.activity.base;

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

public class STBaseWVWebViewFragment extends WVWebViewFragment {

    private WVWebView mWVWebView;

    /**
     * Returns null until onViewCreated has run, and stays null when the base fragment's web view
     * is not a WVWebView.
     */
    public WVWebView getWVWebView() {
        return mWVWebView;
    }

    public STBaseWVWebViewFragment(){}

    @SuppressLint("ValidFragment")
    public STBaseWVWebViewFragment(Activity activity){
        super(activity);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        WebView webView = getWebView();
        if(webView instanceof WVWebView){
            mWVWebView = (WVWebView) webView;
            mWVWebView.setPadding(0, 0, 0, 0);
            mWVWebView.getSettings().setLoadWithOverviewMode(true);
            mWVWebView.getSettings().setUseWideViewPort(true);
            mWVWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            mWVWebView.getSettings().setJavaScriptEnabled(true);
            mWVWebView.getSettings().setSavePassword(false);
            mWVWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            mWVWebView.setVerticalScrollBarEnabled(true);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
