/*
 * Builds a WebView in code with JavaScript enabled, applies the intent's title and title-bar flag,
 * and then loads the url. Back steps through the page history before leaving, and the WebView is
 * destroyed together with the activity.
 */
package com.milavan.sdk.common.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a web page in a plain WebView. Extras: "url", an optional "title", and "showH5Title"
 * (false hides the title bar).
 */
public class WebviewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        ActionBar actionBar = getSupportActionBar();
        // showH5Title defaults to true, so a missing extra keeps the action bar visible.
        if (actionBar != null && !getIntent().getBooleanExtra("showH5Title", true)) {
            actionBar.hide();
        }
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's native resources together with the activity.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
