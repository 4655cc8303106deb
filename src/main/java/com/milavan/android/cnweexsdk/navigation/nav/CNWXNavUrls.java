/*
 * Route prefixes and page addresses as plain string constants. The two page URLs are built at
 * class load by joining NAV_HTTP, NAV_DOMAIN and a fixed path, so both use the plain http scheme
 * rather than NAV_HTTPS.
 */
package com.milavan.android.cnweexsdk.navigation.nav;

/**
 * weex 路由URL
 */
public class CNWXNavUrls {


    public static final String NAV_PREFIX = "guoguo://go/";


    public static final String NAV_HTTPS = "https://";

    public static final String NAV_HTTP = "http://";

    public static final String NAV_DOMAIN = "parcel.example";

    // weex发布页面
    public static final String NAV_HTTP_FILTER_PAGE = NAV_HTTP + NAV_DOMAIN + "/weex/weexPage.html";

    // weex首页
    public static final String NAV_HTTP_HOME = NAV_HTTP + NAV_DOMAIN + "/weex/index.html";

    // 转向windvane的URL
    public static final String NAV_URL_WINDVANE = "";


    // 转向webview的URL
    public static final String NAV_URL_WEBVIEW = "";





}
