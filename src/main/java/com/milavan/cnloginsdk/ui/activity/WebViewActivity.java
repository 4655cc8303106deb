/*
 * Shows a web page in a WVWebViewFragment under a title bar. start() passes the URL and title as
 * intent extras, and initViews configures the web view, gives it the URL as the "url" argument and
 * attaches the fragment at once. Back first steps through the page history. When there is none
 * left, it broadcasts CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL and closes, so leaving this screen counts
 * as cancelling.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;

public class WebViewActivity  extends BaseActivity implements View.OnClickListener {

    public static final String URL_PARAM = "url_param";
    public static final String TITLE_PARAM = "title_param";
    private WVWebViewFragment webFragment;
    private String url;
    private String title;

    private View backButton;
    private TextView titleView;

    /**
     * The broadcast is sent before finish, so listeners learn of the cancel as the screen closes.
     */
    private void sendCancelAndFinish() {
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL.name());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra(URL_PARAM, url);
        intent.putExtra(TITLE_PARAM, title);
        // A non-Activity context has no task to join, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutContent() {
        return  R.layout.cnloginsdk_activity_webview;

    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        webFragment = new WVWebViewFragment(this);
        // Settings are applied to the fragment's web view before the fragment is added.
        WebSettings webSettings = webFragment.getWebView().getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        url = getIntent().getStringExtra(URL_PARAM);
        title = getIntent().getStringExtra(TITLE_PARAM);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // An empty URL leaves the fragment without arguments.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            webFragment.setArguments(bundle);
        }
        webFragment.getWebView();
        // Web content debugging is turned on only for debuggable builds, and the setting applies
        // to every WebView in the process.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        transaction.add(R.id.root_contaniner, webFragment);
        transaction.commit();
        // Runs the commit immediately, so the fragment is attached by the time initViews returns.
        fm.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        if (null != webFragment && null != webFragment.getWebView() && webFragment.getWebView().canGoBack()) {
            webFragment.getWebView().goBack();
        } else {
            sendCancelAndFinish();
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar back button behaves exactly like the system back key.
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }
}
