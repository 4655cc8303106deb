/*
 * Opens the in-app web view screen by routing to WEBVIEW_PATH through YzRouter, with the target
 * URL and optional display settings packed into a Bundle of extras. Each overload builds a fresh
 * Bundle, and only gotoWVWebViewForResult asks for a result, tagged with the caller's requestCode.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;

import com.milavan.station.wireless.router.biz.YzRouter;

public class STNavHelp {
    public final static String WEBVIEW_PATH = "guoguo://go/stationWebView";

    public static void gotoWVWebView(Context activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        YzRouter.from(activity).withExtras(bundle).toUri(STNavHelp.WEBVIEW_PATH);
    }

    public static void gotoWVWebView(Context activity, String url, int titlebarStyle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("titlebarStyle", titlebarStyle);
        YzRouter.from(activity).withExtras(bundle).toUri(STNavHelp.WEBVIEW_PATH);
    }

    public static void gotoWVWebView(Context context, String url, String title) {
        Bundle b = new Bundle();
        // This overload keys the URL with WVWebViewFragment.URL rather than the literal "url" used
        // by the others.
        b.putString(WVWebViewFragment.URL, url);
        b.putString("title", title);
        YzRouter.from(context).withExtras(b).toUri(STNavHelp.WEBVIEW_PATH);
    }

    public static void gotoWVWebViewForResult(Context activity, String url, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        YzRouter.from(activity).withExtras(bundle).forResult(requestCode).toUri(STNavHelp.WEBVIEW_PATH);
    }
}
