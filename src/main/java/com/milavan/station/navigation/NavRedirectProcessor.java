/*
 * Rewrites a navigation intent before it is dispatched, acting as the preprocessor hook that
 * beforeNavTo exposes. It first looks up a JSON route map stored locally under "routerMap", keyed
 * by the target URL with its query string removed. When that lookup finds an entry, the intent is
 * retargeted to the Weex container, the web view or a native URI, and the source's query
 * parameters are appended to the new target. Otherwise the remote Orange config group "redirect"
 * is consulted and may replace the intent data. beforeNavTo returns true on every path.
 */
package com.milavan.station.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.navigation.Nav;
import com.taobao.orange.OrangeConfig;

import java.util.Set;

import app.util.KeyValueStore2;

public class NavRedirectProcessor implements Nav.NavPreprocessor {

    private boolean redirectBySpecialConfig(Intent intent) {
        String routeMapString = KeyValueStore2.getInstance(MilavanApplication.getInstance().getApplicationContext()).getString("routerMap");
        if (TextUtils.isEmpty(routeMapString))
            return false;
        JSONObject routeMap = JSON.parseObject(routeMapString);
        if (routeMap == null)
            return false;
        String key = null;
        // For the Weex container and web-view targets, the real page is carried in the "url"
        // extra, so the key is taken from that extra. Without the extra, key stays null and the
        // method returns false.
        if (intent.getDataString().equals("http://milavan.com/stwx_container") || intent.getDataString().equals("http://milavan.com/new_webview")) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.getString("url") != null)
                key = getRedirectKey(extras.getString("url"));
        } else {
            key = getRedirectKey(intent.getDataString());
        }

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        String value = routeMap.getString(key);
        if (TextUtils.isEmpty(value))
            return false;
        Uri value2Uri = Uri.parse(value);
        String navType = value2Uri.getQueryParameter("navType");
        // navType is matched case-insensitively. An unrecognised navType falls through to the
        // extension check below rather than failing.
        if (!TextUtils.isEmpty(navType)) {
            if (navType.toLowerCase().equals("weex")) {
                redirect2weex(intent, value);
                return true;
            } else if (navType.toLowerCase().equals("h5")) {
                redirect2h5(intent, value);
                return true;
            } else if (navType.toLowerCase().equals("native")) {
                redirect2native(intent, value);
                return true;
            }
        }
        // The extension is tested on the value with its query removed: ".js" goes to Weex, ".html"
        // or ".htm" goes to the web view, and anything else is treated as native. Example:
        // "a/b.js?x=1" is checked as "a/b.js" and goes to Weex.
        String valuePath = getRedirectKey(value);
        if (valuePath.endsWith(".js")) {
            redirect2weex(intent, value);
        } else if (valuePath.endsWith(".html") || valuePath.endsWith(".htm")) {
            redirect2h5(intent, value);
        } else {
            redirect2native(intent, value);
        }
        return true;
    }

    /**
     * Uses the query-stripped data string as the key in the "redirect" config group. The empty
     * default means no change. A found destination keeps the original intent's query parameters.
     * The method reports true whether or not anything changed.
     */
    private boolean redirectByCommonConfig(Intent intent) {
        Uri originUri = intent.getData();
        String redirectKey = getRedirectKey(intent.getDataString());
        String newDest = OrangeConfig.getInstance().getConfig("redirect", redirectKey, "");
        if (!TextUtils.isEmpty(newDest)) {
            Uri newUri = copyQueryParams(Uri.parse(newDest), originUri);
            intent.setData(newUri);
        }
        return true;
    }

    @Override
    public boolean beforeNavTo(Intent intent) {
        // A failing local lookup is logged and the remote config is still tried; navigation goes
        // ahead with whatever the intent holds at that point.
        try {
            try {
                if (redirectBySpecialConfig(intent))
                    return true;
            } catch (Exception e) {
                Log.e("NavRedirectProcessor", "redirectBySpecialConfig failed", e);
            }
            redirectByCommonConfig(intent);
        } catch(Exception ex) {}
        return true;
    }

    /**
     * Picks the URI whose query parameters should be carried over. For container and web-view
     * intents that have a "url" extra, this is the embedded page rather than the container URI.
     */
    @Nullable
    private Uri getSourceUri(Intent intent) {
        String data = intent.getDataString();
        String url = intent.getStringExtra("url");
        if (url != null && ("http://milavan.com/stwx_container".equals(data) || "http://milavan.com/new_webview".equals(data))) {
            return Uri.parse(url);
        }
        return intent.getData();
    }

    /**
     * The source URI must be read before setData replaces the intent data. Otherwise the container
     * URI would become the source. The merged target goes into the "url" extra, and the data is
     * pointed at the Weex container.
     */
    private void redirect2weex(Intent intent, String redirectTo) {
        Uri originUri = getSourceUri(intent);
        Uri newUri = copyQueryParams(Uri.parse(redirectTo), originUri);
        intent.putExtra("url", newUri.toString());
        intent.setData(Uri.parse("http://milavan.com/stwx_container"));
    }

    /**
     * Same order as redirect2weex, but the data is pointed at the web-view URI.
     */
    private void redirect2h5(Intent intent, String redirectTo) {
        Uri originUri = getSourceUri(intent);
        Uri newUri = copyQueryParams(Uri.parse(redirectTo), originUri);
        intent.putExtra("url", newUri.toString());
        intent.setData(Uri.parse("http://milavan.com/new_webview"));
    }

    /**
     * Replaces the intent data with the merged target directly. The "url" extra, if present, is
     * left as it was.
     */
    private void redirect2native(Intent intent, String redirectTo) {
        Uri originUri = getSourceUri(intent);
        Uri newUri = copyQueryParams(Uri.parse(redirectTo), originUri);
        intent.setData(newUri);
    }

    /**
     * Appends every source parameter to the destination without removing the destination's own
     * parameters, so a shared name appears twice. Example: dest "x?a=1" and src "y?a=2&b=3" give
     * "x?a=1&a=2&b=3". If either URI is null, dest is returned unchanged.
     */
    @Nullable
    private Uri copyQueryParams(@Nullable Uri dest, @Nullable Uri src) {
        if (dest == null || src == null)
            return dest;
        Uri.Builder destBuilder = dest.buildUpon();
        Set<String> names = src.getQueryParameterNames();
        // Names come back without duplicates and getQueryParameter yields only the first value, so
        // "?a=1&a=2" in the source copies just a=1.
        for (String qname : names) {
            destBuilder.appendQueryParameter(qname, String.valueOf(src.getQueryParameter(qname)));
        }
        return destBuilder.build();
    }

    /**
     * Cuts at the first '?'. Because the index must be greater than 0, a string that starts with
     * '?' or has no '?' is returned whole. Example: "a/b?x=1" becomes "a/b".
     */
    @NonNull
    private String getRedirectKey(@NonNull String dataString) {
        String redirectKey = dataString;
        if (!TextUtils.isEmpty(dataString)) {
            int index = dataString.indexOf("?");
            if (index > 0) {
                redirectKey = dataString.substring(0, index);
            }
        }
        return redirectKey;
    }
}
