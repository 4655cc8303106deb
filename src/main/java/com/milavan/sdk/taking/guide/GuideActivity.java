/*
 * Shows the taking guide by loading a bundled HTML asset into a WebView, and marks the guide as
 * shown in CourierSDK preferences as soon as the activity is created.
 */
package com.milavan.sdk.taking.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.taking.R;

public class GuideActivity extends ToolbarActivity {

    /**
     * Preference key shared with Guide4Fragment and ScrollDownGuidePresenter, both of which write
     * true to it.
     */
    public static final String HAS_SHOWN_GUIDE = "has_shown_guide";

    public GuideActivity() {
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_ic_close_black_24dp);
        // This runs in onCreate, so the guide counts as shown even if the user closes it straight
        // away.
        new ScrollDownGuidePresenter().start();

        // R.id.guide_layout must be a WebView in cn_activity_guide, the layout returned by
        // getLayoutResource, or the cast fails.
        WebView web = (WebView) findViewById(R.id.guide_layout);
        //get settings of webview
        WebSettings wSet = web.getSettings();
        // set WideViewPort and overview mode to fit screen
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        //set layout algorithm to single column
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.loadUrl("file:///android_asset/cn_guide_taking.html");

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_guide;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
