package com.milavan.station.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.station.phone.weex.utils.HybridNavigatorUtils;

/**
 * Page navigation for H5 pages: openURL opens the url of its params (Weex, H5 or native, as the
 * hybrid navigator decides) and goBack leaves the page. webViewRoute is the route H5 urls open in.
 */
public class WVNavUrls extends WVApiPlugin {
    public static final String TAG = "WVNavUrls";

    /** The web view container route; the page url itself travels in the extras. */
    public static final String WEBVIEW_ROUTE = "http://milavan.com/new_webview";

    public static String webViewRoute(String url) {
        return WEBVIEW_ROUTE;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("openURL".equals(action) || "openUrl".equals(action)) {
            HybridNavigatorUtils.getInstance().openUrl(mContext, params, "");
            callback.success();
            return true;
        } else if ("goBack".equals(action)) {
            if (!(mContext instanceof Activity)) {
                callback.error();
                return true;
            }
            try {
                HybridNavigatorUtils.getInstance().goBack((Activity) mContext, params, "");
                callback.success();
            } catch (Exception e) {
                callback.error(e.getMessage());
            }
            return true;
        }
        return false;
    }
}
