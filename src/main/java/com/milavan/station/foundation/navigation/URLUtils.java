package com.milavan.station.foundation.navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * URL helpers of the station's pages: open any page URL the way the hybrid navigator does, open
 * the return-to-company (shamrock) flow, and small URL/parameter conversions.
 */
public class URLUtils {

    /** Request code the pages check for the shamrock flow's result. */
    public static final int SHAMROCK_REQUEST_CODE = 188;

    private static final String SHAMROCK_DEFAULT_URL = "https://h5.example/shamrock/index.html";

    /**
     * Opens a page URL: weex 1/2 and H5 pages in their containers, native routes through Nav.
     */
    public static void navToStationPage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("url", url);
        HybridNavigatorUtils.getInstance().openUrl(context, param.toJSONString(), null);
    }

    public static boolean navToNativePage(Context context, String url, Bundle bundle) {
        return HybridNavigatorUtils.navToNativePage(context, url, bundle);
    }

    /**
     * Opens the shamrock flow page (its address from the "urlRouter" config) with the caller's
     * values; the page comes back to returnUrl, and the result reaches the calling Activity under
     * SHAMROCK_REQUEST_CODE.
     */
    public static void navToShamRock(String appId, String reasonCode, String extInfo, Context context, String returnUrl) {
        String base = OrangeConfigUtil.getConfig("urlRouter", "shamrock_url", SHAMROCK_DEFAULT_URL);
        Uri.Builder builder = Uri.parse(base).buildUpon();
        builder.appendQueryParameter("appId", appId == null ? "" : appId);
        builder.appendQueryParameter("reasonCode", reasonCode == null ? "" : reasonCode);
        builder.appendQueryParameter("extInfo", extInfo == null ? "" : extInfo);
        builder.appendQueryParameter("returnUrl", returnUrl == null ? "" : returnUrl);
        Bundle bundle = new Bundle();
        bundle.putString("url", builder.build().toString());
        Nav.from(context).withExtras(bundle).forResult(SHAMROCK_REQUEST_CODE)
                .toUri(RuntimeGlobals.changeWebViewContainer(base));
    }

    /**
     * Weex 2 pages are served as .wlm bundles or ask for the DOM mode.
     */
    public static boolean isWeex2Url(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(".wlm") || url.contains("weex_mode=dom");
    }

    public static boolean isURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * A JSON object string as a map of strings; null when it is not a JSON object.
     */
    public static Map<String, String> stringToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            if (object == null) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static String appendParamsToUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
