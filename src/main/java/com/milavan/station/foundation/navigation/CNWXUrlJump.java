/*
 * Sends a page address to one of four targets: a web page, a native page, or one of two script
 * containers. Each target is opened through Nav with a Bundle of string extras. jumpPage parses
 * the query with CNWXUrlParamUtil.saxURLRequest and picks the target from an explicit jump-type
 * parameter, or else from markers in the address. Only jumpNative reports whether the jump
 * succeeded, and jumpPage uses that result to fall back to the web page.
 */
package com.milavan.station.foundation.navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.foundation.constants.CNWXConstant;

import java.util.Iterator;
import java.util.Map;

/**
 * weex跳转工具
 */
public class CNWXUrlJump {
    private static final String TAG = "CNWXUrlJump";

    /**
     * 跳转h5
     *
     * @param url
     * @param param
     * @param ctx
     */
    public static void jumpH5(String url, String param, Context ctx) {

        Bundle bundle = new Bundle();

        // param must have the brace-wrapped key:value form that saxParam parses, and each pair
        // becomes a string extra.
        if (!TextUtils.isEmpty(param)) {
            Map<String, String> map = CNWXUrlParamUtil.saxParam(param);
            if (!map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }

        // This is put after the parsed pairs, so a pair with the same key is overwritten by the
        // page address.
        bundle.putString(CNWXConstant.WEEX_URL_KEY, url);

        // Nav opens the address returned by changeWebViewContainer, while the address as given
        // travels in the extras. The toUri result is dropped here, so a failed jump is silent.
        String realUrl = RuntimeGlobals.changeWebViewContainer(url);
        Nav.from(ctx).withExtras(bundle).toUri(realUrl);
    }

    /**
     * 跳转原生页面
     *
     * @param url
     * @param paramMap
     * @param ctx
     */
    public static boolean jumpNative(String url, Map<String, String> paramMap, Context ctx) {

        // The address is cut at the first wildcard marker, so the native route is matched on the
        // part before it, while the extras still carry every entry of paramMap.
        if (url.contains(CNWXConstant.WEEX_PARAM_WILDCARD_KEY)) {

            url = url.substring(0, url.indexOf(CNWXConstant.WEEX_PARAM_WILDCARD_KEY));
        }
        Bundle bundle = new Bundle();
        if (paramMap != null && !paramMap.isEmpty()) {
            Iterator iter = paramMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String mapKey = (String) entry.getKey();
                String mapValue = (String) entry.getValue();
                bundle.putString(mapKey, mapValue);
            }
        }
        return Nav.from(ctx).withExtras(bundle).toUri(url);
    }

    /**
     * 跳转weex页面
     *
     * @param url
     * @param ctx
     */
    public static void jumpPage(String url, Context ctx) {

        Map<String, String> paramMap = CNWXUrlParamUtil.saxURLRequest(url);

        // The same constant names the query key and one of the accepted values. A non-empty value
        // that matches none of the three opens nothing.
        String jumpType = paramMap.get(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY);

        if (!TextUtils.isEmpty(jumpType)) {
            // 强制指定跳转样式
            if (jumpType.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {

                jumpWeex(url, paramMap, ctx);

            } else if (jumpType.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {

                jumpH5(url, "", ctx);

            } else if (jumpType.equals(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY)) {

                if (!jumpNative(url, paramMap, ctx)) {
                    jumpH5(url, "", ctx);
                }
            }
        } else {

            // With no explicit type, the checks run in order: the HTML marker, then the script
            // marker, then the weex2 test, then a native attempt with the web page as fallback. An
            // address with several markers goes to the first check it matches.
            if (url.contains(CNWXConstant.WEEX_HTML_WILDCARD_KEY)) {

                jumpH5(url, "", ctx);

            } else {
                if (url.contains(CNWXConstant.WEEX_WEEX_WILDCARD_KEY)) {
                    jumpWeex(url, paramMap, ctx);
                } else {
                    if (URLUtils.isWeex2Url(url, ctx)) {
                        jumpWeex2(url, paramMap, ctx);
                    } else if (!jumpNative(url, paramMap, ctx)) {
                        jumpH5(url, "", ctx);
                    }
                }
            }
        }

    }

    /**
     * 跳转weex fragment容器
     *
     * @param url
     */
    public static void jumpWeex(String url, Map<String, String> paramMap, Context ctx) {

        Uri parse = Uri.parse(url);
        String scheme = parse.getScheme();

        StringBuilder wxLoadingUrl = new StringBuilder();
        if (TextUtils.equals("http", scheme)
                || TextUtils.equals("https", scheme)
                || TextUtils.equals("file", scheme)) {
            wxLoadingUrl.append(url);
        } else {
            wxLoadingUrl.append("http:");
            wxLoadingUrl.append(url);
        }

        String loadingParam = "";

        // The parsed query is sent as JSON only when the address has the parameter wildcard
        // marker. Otherwise the loading parameter is an empty string, not absent.
        if (wxLoadingUrl.toString().contains(CNWXConstant.WEEX_PARAM_WILDCARD_KEY)) {

            loadingParam = JSON.toJSONString(paramMap);
        }

        Bundle bundle = new Bundle();

        bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, loadingParam);
        bundle.putString("url", wxLoadingUrl.toString());

        Nav.from(ctx).withExtras(bundle).toUri("http://station.example/stwx_container");
    }

    /**
     * 跳转weex2 fragment容器
     *
     * @param url
     * @param paramMap
     * @param ctx
     */
    public static void jumpWeex2(String url, Map<String, String> paramMap, Context ctx) {
        Uri parse = Uri.parse(url);
        String scheme = parse.getScheme();

        StringBuilder wxLoadingUrl = new StringBuilder();
        if (TextUtils.equals("http", scheme)
                || TextUtils.equals("https", scheme)
                || TextUtils.equals("file", scheme)) {
            wxLoadingUrl.append(url);
        } else {
            wxLoadingUrl.append("http:");
            wxLoadingUrl.append(url);
        }

        String loadingParam = "";

        if (wxLoadingUrl.toString().contains(CNWXConstant.WEEX_PARAM_WILDCARD_KEY)) {

            loadingParam = JSON.toJSONString(paramMap);
        }

        Bundle bundle = new Bundle();

        bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, loadingParam);
        // Unlike jumpWeex, this passes the address as given. The prefixed form only decides
        // whether the parameters are serialized.
        bundle.putString("url", url);

        Nav.from(ctx).withExtras(bundle).toUri("http://station.example/weex2");
    }

}
