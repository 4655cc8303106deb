/*
 * Routes a navigation request to one of three kinds of screen: a Weex page in WXContainerActivity,
 * an H5 web view, or a native screen opened through Nav or the Phoenix URL router. navigation
 * takes a JSON string, or a bare URL that it wraps as JSON, and picks the target from its navtype
 * field or from the URL. jumpPage does the same for a plain URL, reading navtype from its query
 * string. The open methods add a session code to H5 URLs, pass parameters as bundle extras or
 * query parameters, and finish the calling activity when the params carry closePage=true.
 */
package com.milavan.sdk.common.weex.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Navigation;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.sdk.user.entity.Session;
import com.taobao.verify.Verifier;

import java.util.Map;

public class WXNavigator {

    private static final String TAG = "WXNavigator";

    public WXNavigator() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * nav is either a JSON object with url, param and navtype fields, or a plain URL.
     */
    public static void navigation(Activity activity ,String nav) {
        boolean is = JsonUtil.isJsonFormat(nav);
        StringBuilder builder = new StringBuilder();
        if (!is) {
            // A non-JSON input such as a/b becomes {url:"a/b"}, so both forms go through the same
            // parsing below.
            builder.append("{url:\"").append(nav).append("\"}");
            nav = builder.toString();
        }
        String url = "";
        String navParam = "";
        String navType = "";
        try {
            final JSONObject jsonObject = JSON.parseObject(nav);
            url = jsonObject.getString("url");
            navParam = jsonObject.getString("param");
            navType = jsonObject.getString("navtype");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        if (!TextUtils.isEmpty(url)) {
            // With a navtype, it decides the target. A navtype other than native, h5 or weex on a
            // URL with no "?" matches no branch, so nothing opens.
            if (!TextUtils.isEmpty(navType) || TextUtils.isEmpty(url)) {
                if (navType.equals("native")) {
                    //原生界面
                    openNative(activity, url, navParam);
                } else if (navType.equals("h5")) {
                    //H5界面
                    openH5Url(url, navParam, activity);
                } else if (navType.equals("weex")) {
                    //WEEX界面
                    openWeexUrl(activity, url, navParam);
                } else if (url.contains("?")) {
                    //解析可能带有的navtype
                    Uri uri = Uri.parse(url);
                    String pagetype = uri.getQueryParameter("navtype");
                    if (!TextUtils.isEmpty(pagetype) && pagetype.equals("h5")) {
                        openH5Url(url, navParam, activity);
                    } else if (!TextUtils.isEmpty(pagetype) && pagetype.equals("weex")) {
                        openWeexUrl(activity, url, navParam);
                    } else if (url.contains("//") || url.contains(".")) {
                        openNative(activity, url, navParam);
                    } else {
                        Map<String, String> paramsMap = WXUrlParser.parseParams(navParam);
                        openNativeByURLRouter(url, paramsMap, activity);
                    }
                }
            } else if (!TextUtils.isEmpty(url)) {
                jumpPage(url, activity);
            }
        }
    }

    public static void jumpPage(String url, Activity activity) {
        Map<String,String> urlParam = WXUrlParser.parseURLRequest(url);
        String navType = urlParam.get("navtype");
        if (!TextUtils.isEmpty(navType)) {
            if (navType.equals("weex")) {
                openWeexUrl(activity, url, urlParam);
            } else if (navType.equals("h5")) {
                // This branch opens the web view directly, without the session_code that openH5Url
                // appends.
                WVNavhelper.gotoWVWebView(activity, url);
            } else if (navType.equals("native")) {
                openNative(activity, url, urlParam);
            }
        } else {
            if (url.contains(".html")) {
                openH5Url(url, urlParam, activity);
            } else if (WXUrlParser.isWeexUrl(url)) {
                openWeexUrl(activity, url, urlParam);
            } else if (url.startsWith("cp://")) {
                openNative(activity, url, urlParam);
            } else {
                if (url.contains("//") || url.contains(".")) {
                    openH5Url(url, urlParam, activity);
                } else {
                    openNativeByURLRouter(url, urlParam, activity);
                }
            }
        }
    }

    /**
     * When the account session exists and reports OK, its code is appended as the session_code
     * query parameter. A non-empty param is passed on to the web view.
     */
    public static void openH5Url(String url, String param, Context context) {
        Session session = CourierSDK.instance().accountService().session();
        if (session != null && session.isOK()) {
            String sessionCode = session.getSession();
            Uri uri = Uri.parse(url);
            uri = uri.buildUpon().appendQueryParameter("session_code", sessionCode).build();
            url = uri.toString();
        }
        if (TextUtils.isEmpty(param)) {
            WVNavhelper.gotoWVWebView(context, url);
        } else {
            WVNavhelper.gotoWVWebViewWithParam(context, url, param);
        }
    }

    /**
     * urlParam must be non-null, because isEmpty is called on it. jumpPage always supplies a map.
     */
    public static void openH5Url(String url, Map<String, String> urlParam, Context context) {
        Session session = CourierSDK.instance().accountService().session();
        if (session != null && session.isOK()) {
            String sessionCode = session.getSession();
            Uri uri = Uri.parse(url);
            uri = uri.buildUpon().appendQueryParameter("session_code", sessionCode).build();
            url = uri.toString();
        }
        if (urlParam.isEmpty()) {
            WVNavhelper.gotoWVWebView(context, url);
        } else {
            WVNavhelper.gotoWVWebViewWithParam(context, url, null);
        }
    }

    /**
     * parseParams returns null for an empty key, and the map overload accepts null.
     */
    public static void openWeexUrl(Activity activity, String url, String key) {
        Map<String, String> urlParam = WXUrlParser.parseParams(key);
        openWeexUrl(activity, url, urlParam);
    }

    public static void openWeexUrl(Activity activity, String url, Map<String, String> urlParam) {
        openWeexUrl(activity, url, null, urlParam);
    }

    public static void openWeexUrl(Activity activity, String url, String title, Map<String, String> urlParam) {
        Uri weexUri = Uri.parse(url);
        String scheme = weexUri.getScheme();
        StringBuilder builder = new StringBuilder();

        if(TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme) || TextUtils.equals("file", scheme)){
            builder.append(url);
        } else{
            builder.append("http:");
            builder.append(url);
        }
        url = builder.toString();
        //打开sourceURL时去除param
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        String param = "";
        String requestCode = null;
        String pageName = "";
        if (!CommonUtils.isEmpty(urlParam)) {
            param = JSON.toJSONString(urlParam);
            requestCode = urlParam.get("request_code");
            pageName = urlParam.get("pageName");
        }

        if(TextUtils.isEmpty(title) && urlParam != null) {
            title = urlParam.get("title");
        }

        Bundle bundle = new Bundle();
        bundle.putString("param",param);
        bundle.putString("url",url);
        bundle.putString("title",title);
        bundle.putString("pageName",pageName); //添加PageName到参数中
        Intent intent = new Intent(activity, WXContainerActivity.class);
        intent.putExtras(bundle);
        // A request_code param switches to startActivityForResult with that value parsed as an
        // int; a non-numeric code throws NumberFormatException. closePage is only honoured when no
        // request code is given.
        if (TextUtils.isEmpty(requestCode)) {
            activity.startActivity(intent);
            if (!CommonUtils.isEmpty(urlParam) && urlParam.containsKey("closePage") && Boolean.parseBoolean(urlParam.get("closePage"))) {
                activity.finish();
            }
        } else {
            activity.startActivityForResult(intent, Integer.parseInt(requestCode));
        }
    }

    public static void openNative(Activity activity, String url, String param) {
        Map<String, String> urlParam = WXUrlParser.parseParams(param);
        openNative(activity, url, urlParam);
    }

    /**
     * Cuts off the query, copies every param into the bundle as a string extra, and lets Nav
     * resolve the bare URL.
     */
    public static void openNative(Activity activity, String url, Map<String, String> urlParam) {
        //原生App链接打开时去除param
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        Bundle bundle = new Bundle();
        if (urlParam != null) {
            for (Map.Entry<String, String> entry : urlParam.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        Nav from = Nav.from(activity);
        from.withExtras(bundle).toUri(url);

        if(!CommonUtils.isEmpty(urlParam) && urlParam.containsKey("closePage") && Boolean.parseBoolean(urlParam.get("closePage"))) {
            activity.finish();
        }
    }

    /**
     * Each param is appended to the route as a query parameter before start. The caller is
     * finished afterwards if closePage is true.
     */
    private static void openNativeByURLRouter(String url, Map<String, String> queryparamsMap, Activity activity) {
        Navigation navigation = Phoenix.navigation();
        Navigation.Encode encode = navigation.navigate(activity, url);
        if(!CommonUtils.isEmpty(queryparamsMap)) {
            for(Map.Entry<String, String> entry : queryparamsMap.entrySet()) {
                encode.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        encode.start();
        if(!CommonUtils.isEmpty(queryparamsMap) && queryparamsMap.containsKey("closePage") && Boolean.parseBoolean(queryparamsMap.get("closePage"))) {
            activity.finish();
        }
    }

}
