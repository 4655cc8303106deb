/*
 * Opens the shared web view route through Nav, with the target page and display options carried in
 * a Bundle of extras. Four helpers put the page under CNWXConstant.WEEX_URL_KEY and differ only in
 * their other extras: autoTitle, an explicit title, an order id, or a return_info flag with a
 * result request. gotoOrgWebView passes the page under "webview_url" and adds no other extras.
 */
package com.milavan.android.cnweexsdk.util;

import android.content.Context;
import android.os.Bundle;

import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.station.foundation.navigation.Nav;
import com.taobao.verify.Verifier;

public class WXNavhelper {
    /**
     * Request code handed to forResult in gotoWVWebViewForResult.
     */
    public static final int RETURN_INFO_TO_WEBVIEW =165;
    public static final String ORDER_ID = "order_id";
    public static final String RETURNINFO = "return_info";
    private static final String GUOGUO_WEBVIEW_PATH = "http://courier.example/windvane_go";
    public static final String AUTO_TITLE = "autoTitle";

    public WXNavhelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 跳转WVWebview
     * @param context
     * @param url
     */
    public static void gotoWVWebView(Context context,String url) {
        Bundle bunlde = new Bundle();
        bunlde.putString(CNWXConstant.WEEX_URL_KEY,url);
        bunlde.putBoolean(AUTO_TITLE,true);
        Nav.from(context).withExtras(bunlde).toUri(GUOGUO_WEBVIEW_PATH);
    }

    /**
     * 跳转WVWebview 无法自动获取到页面头部信息 需要手动设置标题
     * @param context
     * @param url
     */
    public static void gotoWVWebView(Context context,String url,String title) {
        // Sets no autoTitle flag, so the passed title is the only title extra.
        Bundle bunlde = new Bundle();
        bunlde.putString(CNWXConstant.WEEX_URL_KEY,url);
        bunlde.putString("title",title);
        Nav.from(context).withExtras(bunlde).toUri(GUOGUO_WEBVIEW_PATH);
    }

    /**
     * 跳转WVWebview
     * @param context
     * @param url
     */
    public static void gotoWVWebViewForPostman(Context context,String url,String order_id) {
        Bundle bunlde = new Bundle();
        bunlde.putString(CNWXConstant.WEEX_URL_KEY,url);
        bunlde.putBoolean(AUTO_TITLE,true);
        bunlde.putString(ORDER_ID,order_id);
        Nav.from(context).withExtras(bunlde).toUri(GUOGUO_WEBVIEW_PATH);
    }

    /**
     * 跳转WVWebview 并等待返回结果
     * @param context
     * @param path
     */
    public static void gotoWVWebViewForResult(Context context,String path) {
        Bundle bunlde = new Bundle();
        bunlde.putString(CNWXConstant.WEEX_URL_KEY,path);
        bunlde.putBoolean(RETURNINFO,true);
        bunlde.putBoolean(AUTO_TITLE,true);
        // Unlike the other helpers, this one also marks return_info and asks for a result under
        // RETURN_INFO_TO_WEBVIEW.
        Nav.from(context).withExtras(bunlde).forResult(RETURN_INFO_TO_WEBVIEW).toUri(GUOGUO_WEBVIEW_PATH);
    }

    /**
     * 跳转到普通webview
     * @param context
     * @param url
     */
    public static void gotoOrgWebView(Context context,String url) {
        Bundle bunlde = new Bundle();
        // Uses the "webview_url" key rather than WEEX_URL_KEY and sets no autoTitle.
        bunlde.putString("webview_url",url);
        Nav.from(context).withExtras(bunlde).toUri(GUOGUO_WEBVIEW_PATH);
    }
}
