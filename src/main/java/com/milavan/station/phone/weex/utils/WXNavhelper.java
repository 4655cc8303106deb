/*
 * Static helpers open web content by putting the URL and some flags in a Bundle and handing it to
 * Nav. Most go to the fixed STATION_WEBVIEW_PATH, but the two-argument gotoWVWebView routes
 * through WVNavUrls.webViewRoute instead.
 */
package com.milavan.station.phone.weex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.milavan.station.jsbridge.WVNavUrls;
import com.milavan.station.navigation.Nav;

public class WXNavhelper {

    public static final String ORDER_ID = "order_id";
    public static final String RETURNINFO = "return_info";
    /**
     * Request code that gotoWVWebViewForResult passes to forResult, so the calling Activity can
     * match the returned result.
     */
    public static final int RETURN_INFO_TO_WEBVIEW = 165;
    public static final String AUTO_TITLE = "autoTitle";
    private static final String STATION_WEBVIEW_PATH = "http://milavan.com/new_webview";
    private static final String TAG = "WXNavhelper";

    /**
     * Stores the URL under webview_url rather than CNWXConstant.WEEX_URL_KEY, unlike the other
     * helpers.
     */
    public static void gotoOrgWebView(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        Nav.from(context).withExtras(bundle).toUri(STATION_WEBVIEW_PATH);
    }

    public static void gotoWVWebView(Context context, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_URL_KEY, uri);
        bundle.putBoolean(AUTO_TITLE, true);
        // The route is derived from the uri by WVNavUrls.webViewRoute, while the raw uri still travels in the extras.
        String newUrl = WVNavUrls.webViewRoute(uri);
        Nav.from(context).withExtras(bundle).toUri(newUrl);
    }

    public static void gotoWVWebViewForPostman(Context context, String url, String order_id) {
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_URL_KEY, url);
        bundle.putBoolean(AUTO_TITLE, true);
        bundle.putString(ORDER_ID, order_id);
        Nav.from(context).withExtras(bundle).toUri(STATION_WEBVIEW_PATH);
    }

    /**
     * Needs an Activity so the page can be started for a result, and sets return_info to true
     * alongside the URL.
     */
    public static void gotoWVWebViewForResult(Activity context, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_URL_KEY, uri);
        bundle.putBoolean(RETURNINFO, true);
        bundle.putBoolean(AUTO_TITLE, true);
        Nav.from(context).withExtras(bundle).forResult(RETURN_INFO_TO_WEBVIEW).toUri(STATION_WEBVIEW_PATH);
    }

    /**
     * Passes shareTitle under title; unlike the two-argument overload, it sets no autoTitle and
     * uses the fixed path.
     */
    public static void gotoWVWebView(Context context, String uri, String shareTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_URL_KEY, uri);
        bundle.putString("title", shareTitle);
        Nav.from(context).withExtras(bundle).toUri(STATION_WEBVIEW_PATH);
    }

}
