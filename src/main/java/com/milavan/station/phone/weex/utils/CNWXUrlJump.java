/*
 * Routes a URL through the Nav router to a native page, a web view, or the Weex container at the
 * fixed stwx_container address. jumpPage parses the query with CNWXUrlParamUtil.saxURLRequest. It
 * then picks the route from a query value or, failing that, from whether the URL contains ".html"
 * or ".js". The open* methods take a separate JSON-like parameter string, which
 * CNWXUrlParamUtil.saxParam parses, and pass its entries as string extras in a Bundle. Weex routes
 * pass a target URL under "url" and the parameters as one JSON string under "param".
 */
package com.milavan.station.phone.weex.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.navigation.Nav;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @desc Url跳转：从URL分析类型，获取参数，跳转
 */
public class CNWXUrlJump {
    
    private static final String TAG = "CNWXUrlJump";

    /**
     * Only the exact value "true" for uccore selects new_webview_uc; for example "?uccore=true"
     * picks new_webview_uc, while "?uccore=TRUE" or no parameter picks new_webview.
     */
    private static String changeWebViewContainer(String text) {
        Uri uri = Uri.parse(text);

        String uccoreStr = uri.getQueryParameter("uccore");
        String finalContainerUrl;
        if (!TextUtils.isEmpty(uccoreStr) && uccoreStr.equals("true")) {
            finalContainerUrl = "http://milavan.com/new_webview_uc";
        } else {
            finalContainerUrl = "http://milavan.com/new_webview";
        }
        return finalContainerUrl;
    }

    /**
     * 
     * @param url 链接
     * @param params 参数
     */
    public static void jumpNative(String url, Map<String, String> params,Context context) {
        
        if(url.contains(CNWXConstant.WEEX_PARAM_WILDCARD_KEY)){
            url = url.substring(0,url.indexOf(CNWXConstant.WEEX_PARAM_WILDCARD_KEY));
        }
        
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(),entry.getValue());
        }

        Nav.from(context).withExtras(bundle).toUri(url);
    }
    
    /**
     * 根据url跳转到各分页
     * @param url 根据url跳转到各分页
     */
    public static void jumpPage(String url,Context context) {
        
        Map<String,String> params = CNWXUrlParamUtil.saxURLRequest(url);
        // A non-empty value equal to "weex", "h5" or "native" selects a route; any other non-empty
        // value falls through all three branches and nothing is opened.
        String navType = params.get(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY);
        if(!TextUtils.isEmpty(navType)){
            if (navType.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {
                jumpWeex(url,params,context);
            } else if (navType.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {
                WXNavhelper.gotoWVWebView(context, url);
            } else if (navType.equals(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY)) {
                jumpNative(url,params,context);
            }
        } else {
            // The .html test runs before the .js test, so a URL containing both goes to the web
            // view, and a URL with neither goes to jumpNative.
            if (url.contains(CNWXConstant.WEEX_HTML_WILDCARD_KEY)) {
                WXNavhelper.gotoWVWebView(context, url);
            } else if(url.contains(CNWXConstant.WEEX_WEEX_WILDCARD_KEY)){
                jumpWeex(url,params,context);
            } else {
                jumpNative(url,params,context);
            }
        }
    }
    
    public static void jumpWeex(String url,Map<String,String> params,Context context){
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme) || TextUtils.equals("file", scheme)) {
            builder.append(url);
        } else {
            builder.append("http:").append(url);
        }
        
        String targetURL = builder.toString();
        String pageUrl = "";
        String paramJson = "";
        // The parameter JSON is built only when the URL has a query; otherwise "param" carries an
        // empty string, while "url" always carries the full URL including its query.
        if(targetURL.contains(CNWXConstant.WEEX_PARAM_WILDCARD_KEY)){
            pageUrl = targetURL.substring(0,targetURL.indexOf(CNWXConstant.WEEX_PARAM_WILDCARD_KEY));
            paramJson = JSON.toJSONString(params);
        }
        
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_LOADING_PARAM,paramJson);
        bundle.putString("url",targetURL);
        Nav.from(context).withExtras(bundle).toUri("http://milavan.com/stwx_container");
    }
    
    /**
     * @param url 页面链接
     * @param paramStr 添加参数
     */
    public static void openH5Url(String url, String paramStr, Context context) {
        // An empty paramStr, or one that parses to no entries, opens the plain web view with url;
        // with entries, url is read only for its uccore parameter to pick the container.
        if (TextUtils.isEmpty(paramStr)) {
            WXNavhelper.gotoWVWebView(context, url);
        } else {
            Map<String,String> params = CNWXUrlParamUtil.saxParam(paramStr);
            if (params.isEmpty()) {
                WXNavhelper.gotoWVWebView(context, url);
            } else {
                Bundle bundle = new Bundle();
                for (Map.Entry<String,String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(),entry.getValue());
                }

                String finalContainerUrl = changeWebViewContainer(url);

                Nav.from(context).withExtras(bundle).toUri(finalContainerUrl);

            }
        }
    }
    
    /**
     * @param url 链接
     * @param paramStr 参数
     */
    public static boolean openNative(String url, String paramStr, Context context) {
        // Each branch returns the boolean from Nav's toUri unchanged.
        if (TextUtils.isEmpty(paramStr)) {
            return Nav.from(context).toUri(url);
        } else {
            Map<String, String> params = CNWXUrlParamUtil.saxParam(paramStr);

            if (params.isEmpty()) {
                return Nav.from(context).toUri(url);
            } else {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }

                return Nav.from(context).withExtras(bundle).toUri(url);

            }
        }
    }
    
    /**
     * @param weexUrl weex各分页
     * @param paramStr 参数
     */
    public static void openWeexUrl(String weexUrl, String paramStr, Context context) {
        Uri uri = Uri.parse(weexUrl);
        String scheme = uri.getScheme();
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme) || TextUtils.equals("file", scheme)) {
            builder.append(weexUrl);
        } else {
            builder.append("http:").append(weexUrl);
        }
        // params stays null when the URL has no query and paramStr is empty; paramStr entries are
        // merged after the query entries, so a key present in both takes the paramStr value.
        Map<String, String> params = null;
        String url = builder.toString();
        String pageUrl = "";
        if (url.contains("?")) {
            params = CNWXUrlParamUtil.saxURLRequest(url);
            pageUrl = weexUrl.split("\\?")[0];
        } else {
            pageUrl = builder.toString();
        }

        if (!TextUtils.isEmpty(paramStr)) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            CNWXUrlParamUtil.saxParam(paramStr, params);
        }
        

        String realUrl = "";
        // The container's "url" extra comes from a "url" entry inside the parameters, not from
        // weexUrl itself; with no such entry it is an empty string.
        if(null != params){
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                if (item.getKey().equals("url")) {
                    realUrl = item.getValue();
                    break;
                }
            }
        }
        
        String paramJson = JSON.toJSONString(params);
        
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_LOADING_PARAM,paramJson);
        bundle.putString("url",realUrl);
        Nav.from(context).withExtras(bundle).toUri("http://milavan.com/stwx_container");
    }
}
