package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;

import com.milavan.sdk.common.util.Log;
import com.milavan.one.hybrid.h5.windvane.WVWebviewActivity;
import com.milavan.sdk.common.webview.WebviewActivity;

public class WVNavhelper {

    private static final String TAG = "WVNavhelper";

    /**
     * Adds "ex_param" to the bundle; the new-task flag lets a non-Activity context start the
     * screen.
     */
    public static void gotoWVWebViewWithParam(Context ctx, String url, String ex_param) {
        Log.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        bundle.putString("ex_param", ex_param);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, WVWebviewActivity.class);
        intent.putExtras(bundle);
        intent.setData(Uri.parse("cp://webview"));
        ctx.startActivity(intent);
    }

    /**
     * Sends only the URL, with the new-task flag, so any context works.
     */
    public static void gotoWVWebView(Context ctx, String url) {
        Log.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, WVWebviewActivity.class);
        intent.putExtras(bundle);
        intent.setData(Uri.parse("cp://webview"));
        ctx.startActivity(intent);
    }

    /**
     * Shows the H5 title by default.
     */
    public static void gotoWVWebView(Context ctx, String url, String title) {
        gotoWVWebView(ctx, url, title, true);
    }

    /**
     * No new-task flag is set here, so ctx must be an Activity context.
     */
    public static void gotoWVWebView(Context ctx, String url, String title, boolean isTitle) {
        Log.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        bundle.putString("title", title);
        bundle.putBoolean("showH5Title", isTitle);
        Intent intent = new Intent();
        intent.setClass(ctx, WVWebviewActivity.class);
        intent.putExtras(bundle);
        intent.setData(Uri.parse("cp://webview"));
        ctx.startActivity(intent);
    }

    /**
     * Shows the H5 title by default.
     */
    public static void gotoWebView(Context ctx, String url, String title) {
        gotoWebView(ctx, url, title, true);
    }

    /**
     * Uses plain extras instead of a Bundle and sets no new-task flag, so ctx must be an Activity.
     */
    public static void gotoWebView(Context ctx, String url, String title, boolean isTitle) {
        Log.i(TAG, "go to webview url: " + url);
        Intent intent = new Intent(ctx, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showH5Title", isTitle);
        ctx.startActivity(intent);
    }

}
