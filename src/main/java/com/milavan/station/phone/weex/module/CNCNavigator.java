/*
 * Weex module that routes navigation requests from script to native screens. openURL parses the
 * router key as a Uri and branches on its host, sending weex-page to a container page, and
 * web-page and matching http links to a web view container. Other matching hosts go straight to
 * Nav. formatUniJumpUrl and parseUniJumpUrl hand template work to ScanResultRouter and answer the
 * callback even when it fails.
 */
package com.milavan.station.phone.weex.module;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import app.util.AppLogger;
import app.util.ScanResultRouter;
import app.util.StationConstants;

public class CNCNavigator extends WXModule {

    private static final String TAG = "CNCNavigator";
    private static final String ACTION_OPEN_URL = "openURL";
    private static final String ACTION_POP = "pop";

    /**
     * Splits the encoded query on & and each part at its first =, so values stay percent-encoded
     * and keep any later =. Parts without = are dropped. Example: a=1&b=x=y&c gives {a:1, b:x=y}.
     * A duplicate key keeps its last value, and no query gives an empty map.
     */
    @NonNull private static Map<String, String> encodedQueryParameters(@NonNull Uri uri) {
        HashMap<String, String> parameters = new HashMap<>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            String[] processingArgs = query.split("&");
            if (processingArgs == null)
                return parameters;
            for (String arg : processingArgs) {
                int idx = arg.indexOf("=");
                if (idx != -1) {
                    parameters.put(arg.substring(0, idx),arg.substring(idx + 1));
                } else {
                    new StringBuilder().append("query: ").append(query);
                }
            }

        }
        return parameters;
    }

    /**
     * Only the loading-url parameter is decoded and passed on as the url extra; other query
     * parameters are not forwarded.
     */
    private void gotoH5(Uri uri, String url) {
        Bundle extras = new Bundle();
        Map<String, String> parameters = encodedQueryParameters(uri);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (CNWXConstant.WEEX_LOADING_URL.equals(entry.getKey())) {
                extras.putString(StationConstants.urlKey,
                        Uri.decode(entry.getValue()));
            }
        }

        url = RuntimeGlobals.changeWebViewContainer(url);
        new StringBuilder().append("WebViewContainer url:").append(url);

        Nav.from(mWXSDKInstance.getContext()).withExtras(extras).toUri(url);
    }

    /**
     * Unlike gotoH5, the whole original url is the url extra, while navigation goes to the
     * rewritten url.
     */
    private void gotoH5ForWeex(final String url) {
        Bundle extras = new Bundle();
        extras.putString(StationConstants.urlKey,
                url);

        String newUrl = RuntimeGlobals.changeWebViewContainer(url);
        new StringBuilder().append("WebViewContainer url:").append(newUrl);

        Nav.from(mWXSDKInstance.getContext()).withExtras(extras).toUri(newUrl);
    }

    /**
     * On an expansion error the callback gets an empty string, so script always receives a string.
     */
    @JSMethod
    public void formatUniJumpUrl(String url, final JSCallback callback) {
        try {
            String urlExpand = ScanResultRouter.expandTemplate(url);
            if (callback != null) {
                callback.invoke(urlExpand);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke("");
            }
        }
    }

    @JSMethod
    public void openURL(String routerKey, final JSCallback callback) {

        TLogWrapper.logi("STWeexNav", "openURL", "routerKey: " + routerKey);
        AppLogger.logRouterKey(routerKey);
        Uri uri = Uri.parse(routerKey);

        // The loading url is decoded into its own extra; every other parameter goes into one JSON
        // string with its values still encoded.
        if ("weex-page".equals(uri.getHost())) {
            Map<String, String> parameters = encodedQueryParameters(uri);
            Bundle extras = new Bundle();
            JSONObject params = new JSONObject();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (CNWXConstant.WEEX_LOADING_URL.equals(entry.getKey())) {
                    extras.putString(CNWXConstant.WEEX_LOADING_URL,
                            Uri.decode(entry.getValue()));
                } else {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            extras.putString(CNWXConstant.WEEX_LOADING_PARAM, params.toJSONString());

            Nav.from(mWXSDKInstance.getContext()).withExtras(extras)
                    .toUri("http://station.example/stwx_container");
        } else if ("web-page".equals(uri.getHost())) {
            gotoH5(uri, routerKey);
        } else if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().contains("station.example")) {
            //判断是否是h5
            if(uri.getScheme().contains("http")&&!routerKey.contains("cabinetNo")){
                // http or https links without cabinetNo open in the web container; any other
                // scheme is handed to Nav as a Uri.
                gotoH5ForWeex(routerKey);
            }else{
                Nav.from(mWXSDKInstance.getContext()).toUri(uri);
            }
        }

        // True is returned whichever branch ran, including hosts that matched no branch.
        if (callback != null) {
            callback.invoke(true);
        }


    }

    @JSMethod
    public void parseUniJumpUrl(String url, final JSCallback callback) {
        try {
            Map<String,String> resutlMap = ScanResultRouter.parseUrlParams(url);
            if (callback != null) {
                callback.invoke(resutlMap);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(new HashMap<String,String>(){{put("@error",e.getMessage());}});
            }
        }
    }

    @JSMethod
    public void pop(final JSCallback callback) {
        try {
            ((Activity) mWXSDKInstance.getContext()).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
