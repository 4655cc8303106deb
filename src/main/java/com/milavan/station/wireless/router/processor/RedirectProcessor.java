/*
 * Rewrites a navigation target using two maps keyed by the URL without its query string. The
 * "routerMap" JSON in the local key-value store is tried first. A hit there picks the weex, h5 or
 * native route by the navType of the redirect URL, or by its file extension, and copies the
 * source's query parameters onto it. Only when that finds nothing or throws does the remote
 * "redirect" config group supply a URL that replaces the intent data. For intents already wrapped
 * in the web or weex container, the special map's key and the copied parameters come from the
 * "url" extra instead.
 */
package com.milavan.station.wireless.router.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.wireless.router.manager.IRouterProvider;
import com.milavan.station.wireless.router.manager.RouterManager;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;
import java.util.Set;

import app.util.KeyValueStore2;

public class RedirectProcessor extends BaseRouterProcessor {
    public final static String TAG = RouterManager.TAG;
    public static final String ORANGE_GROUP_REDIRECT = "redirect";

    public RedirectProcessor(IRouterProvider provider) {
        super(provider);
    }

    /**
     * Same merge as in ABTestProcessor: the sample's parameters are appended after the source's,
     * and a null argument returns source.
     */
    @Nullable
    private Uri copyQueryParams(@Nullable Uri source, @Nullable Uri sample) {
        if (source == null || sample == null) {
            return source;
        }
        Uri.Builder builder = source.buildUpon();
        Set<String> keys = sample.getQueryParameterNames();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.appendQueryParameter(key, String.valueOf(sample.getQueryParameter(key)));
        }
        return builder.build();
    }

    @NonNull
    private String getRedirectKey(@NonNull String dataString) {
        if (!TextUtils.isEmpty(dataString)) {
            int idx = dataString.indexOf("?");
            if (idx > 0) {
                dataString = dataString.substring(0, idx);
            }
        }
        return dataString;
    }

    /**
     * When the data is one of the two container URIs and a "url" extra exists, the wrapped page is
     * the real source. Otherwise the data itself is used.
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
     * The merged URL goes into the "url" extra and the data becomes the web view container, the
     * same pair getSourceUri unwraps on a later pass.
     */
    private void redirect2h5(Intent intent, String redirectUrl) {
        Uri oldUri = getSourceUri(intent);
        Uri ruri = Uri.parse(redirectUrl);
        String url = copyQueryParams(ruri, oldUri).toString();
        intent.putExtra("url", url);
        intent.setData(Uri.parse("http://milavan.com/new_webview"));
    }

    /**
     * The merged redirect URL becomes the data directly, and existing extras, including any "url",
     * are kept.
     */
    private void redirect2native(Intent intent, String redirectUrl) {
        Uri oldUri = getSourceUri(intent);
        Uri ruri = Uri.parse(redirectUrl);
        intent.setData(copyQueryParams(ruri, oldUri));
    }

    /**
     * Same wrapping as redirect2h5, but with the weex container URI as the data.
     */
    private void redirect2weex(Intent intent, String redirectUrl) {
        Uri oldUri = getSourceUri(intent);
        Uri ruri = Uri.parse(redirectUrl);
        String url = copyQueryParams(ruri, oldUri).toString();
        intent.putExtra("url", url);
        intent.setData(Uri.parse("http://milavan.com/stwx_container"));
    }

    private boolean redirectByCommonConfig(Intent intent) {
        // Uses the raw data rather than getSourceUri, so for a wrapped container the lookup key is
        // the container URI itself. The result is always true.
        Uri oldUri = intent.getData();

        String key = getRedirectKey(intent.getDataString());
        String redirectUrl;

        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        // With the empty default, a missing entry leaves the intent unchanged.
        redirectUrl = orangeConfig.getConfig(ORANGE_GROUP_REDIRECT, key, "");

        if (!TextUtils.isEmpty(redirectUrl)) {
            Uri ruri = Uri.parse(redirectUrl);
            intent.setData(copyQueryParams(ruri, oldUri));
        }
        return true;
    }

    private boolean redirectBySpecialConfig(Intent intent) {

        // Expected to be a JSON object from a query-less URL to a redirect URL.
        String json = KeyValueStore2.getInstance(MilavanApplication.getInstance().getApplicationContext()).getString("routerMap");

        String key = null;

        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject != null) {
                // For container intents the key comes from the "url" extra. If that extra is
                // absent, the key stays null and the method returns false.
                if (intent.getDataString().equals("http://milavan.com/stwx_container") || intent.getDataString().equals("http://milavan.com/new_webview")) {
                    if (intent.getExtras() != null && intent.getExtras().getString("url") != null) {
                        String url = intent.getExtras().getString("url");
                        key = getRedirectKey(url);
                    }
                } else {
                    key = getRedirectKey(intent.getDataString());
                }

                if (!TextUtils.isEmpty(key)) {
                    String redirectUrl = jsonObject.getString(key);

                    if (!TextUtils.isEmpty(redirectUrl)) {

                        Uri ruri = Uri.parse(redirectUrl);

                        // The navType in the redirect URL's own query decides first,
                        // case-insensitively, so "WEEX" picks weex. Any other value falls through
                        // to the extension check.
                        String navType = ruri.getQueryParameter("navType");

                        if (!TextUtils.isEmpty(navType)) {
                            if (navType.toLowerCase().equals("weex")) {
                                redirect2weex(intent, redirectUrl);
                                return true;
                            } else if (navType.toLowerCase().equals("h5")) {
                                redirect2h5(intent, redirectUrl);
                                return true;
                            } else if (navType.toLowerCase().equals("native")) {
                                redirect2native(intent, redirectUrl);
                                return true;
                            }
                        }

                        // Unknown or missing navType: decide by the file extension
                        String redirectPath = getRedirectKey(redirectUrl);
                        if (redirectPath.endsWith(".js")) {
                            redirect2weex(intent, redirectUrl);
                        }else if(redirectPath.endsWith(".html") || redirectPath.endsWith(".htm")){
                            redirect2h5(intent, redirectUrl);
                        }else {
                            redirect2native(intent, redirectUrl);
                        }

                        return true;

                    }
                }
            }
        }

        // False when the store is empty, the JSON is null, the key is empty or it has no mapping,
        // which lets beforeNavTo fall back to the common config.
        return false;
    }

    @Override
    public boolean beforeNavTo(@NonNull Intent intent, String bizType) {

        try {

            // The inner catch logs a failure of the special map and still lets the common config
            // run. The outer catch swallows the rest, and true is always returned so navigation
            // continues.
            try {
                if(redirectBySpecialConfig(intent)){
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "redirectBySpecialConfig failed", e);
            }

            redirectByCommonConfig(intent);

        } catch (Exception e) {
        }
        return true;
    }
}
