/*
 * Turns JSON requests from hybrid pages into navigation. goBack pops pages or finishes the
 * activity, and openUrl picks a Weex, H5, native or webview route for a URL. Both first record an
 * SPM value through MilavanStatistics: the app prefix joined by a dot to the request's nextSpmUrl,
 * or to the caller's default when that is empty. Callers reach both methods through the instance
 * from getInstance, and the class keeps no per-call state.
 */
package com.milavan.station.phone.weex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Phoenix;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.jsbridge.WVNavUrls;
import com.milavan.station.navigation.Nav;
import com.milavan.station.phone.weex.base.WXPageStackManager;
import com.milavan.station.phone.weex.module.STNavigatorGoBackModel;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.utils.URLUtils;

public class HybridNavigatorUtils {

    private static HybridNavigatorUtils instance;
    private static final String TAG = "HybridNavigatorUtils";
    /**
     * Prefix and separator put in front of every SPM value that either method passes to
     * MilavanStatistics.updateSpmUrl.
     */
    String SPM_URL_APP = "a2d0i";
    String SPM_URL_SEPARATOR = ".";
    private HybridNavigatorUtils() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the constructor
     * is private, so this is the only way to get one.
     */
    public static HybridNavigatorUtils getInstance() {

        if (instance == null) {
            instance = new HybridNavigatorUtils();
        }
        return instance;
    }


    /**
     * Parses data into STNavigatorGoBackModel and picks one way back: an alias wins over a layer
     * count, and with neither the activity finishes. Only JSONException is caught, so bad JSON
     * just logs a trace and nothing navigates.
     */
    public void goBack(Activity activity, String data, String defaultNextSpm) {
        try {
            STNavigatorGoBackModel st = JSON.parseObject(data, STNavigatorGoBackModel.class);
            // fastjson returns null for null or empty text, so a blank model is used and the call
            // falls through to finishing the activity.
            if (st == null) {
                st = new STNavigatorGoBackModel();
            }
            if (!TextUtils.isEmpty(st.nextSpmUrl)) {
                MilavanStatistics.updateSpmUrl(SPM_URL_APP + SPM_URL_SEPARATOR + st.nextSpmUrl);
            } else {
                MilavanStatistics.updateSpmUrl(SPM_URL_APP + SPM_URL_SEPARATOR + defaultNextSpm);
            }
            if (!TextUtils.isEmpty(st.backToAlias)) {
                if (TextUtils.isEmpty(st.backData)) {
                    WXPageStackManager.getInstance().goBackToPageName(st.backToAlias);
                } else {
                    WXPageStackManager.getInstance().goBackToPageName(st.backToAlias, st.backData);
                }

            } else if (st.backLayersNumber > 1) {
                // Reached only for counts above one: backLayersNumber 3 pops three pages through
                // WXPageStackManager, while 0 or 1 lands in the finish branch below.
                if (TextUtils.isEmpty(st.backData)) {
                    WXPageStackManager.getInstance().goBack(st.backLayersNumber);
                } else {
                    WXPageStackManager.getInstance().goBack(st.backLayersNumber, st.backData);
                }
            } else {
                // Hands backData back under resultData with RESULT_OK, even when it is empty, and
                // then closes this activity.
                Intent intent = new Intent();
                intent.putExtra("resultData",st.backData);
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the URL and options from data, resolves a navigation type, and launches the page.
     * Afterwards it can drop the transition animation and close the calling activity.
     */
    public void openUrl(Context context, String data, String defaultNextSpm) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        boolean animated = true;
        boolean killSelf = false;
        String url = "";
        String weexParam = "";
        String navType = "";
        String weexContainer = "";
        String param = "";
        String nextSpmUrl = "";
        // Fields parsed before a failure are kept; later ones keep their defaults
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            url = jsonObject.getString("url");
            weexParam = jsonObject.getString("param");
            navType = jsonObject.getString("navType");
            weexContainer = jsonObject.getString("weexContainer");
            param = jsonObject.getString("input");
            nextSpmUrl = jsonObject.getString("nextSpmUrl");
            if (jsonObject.containsKey("animated")) {
                animated = jsonObject.getBoolean("animated");
            } else {
                animated = true;
            }
            if (jsonObject.containsKey("killSelf")) {
                killSelf = jsonObject.getBoolean("killSelf");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the JSON lacked a url or failed to parse before it, nothing happens at all, not
        // even the SPM update.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Options missing from the JSON can come from the URL's own query string, such as
        // ?navType=weex.
        if (TextUtils.isEmpty(navType)) {
            navType = Uri.parse(url).getQueryParameter("navType");
        }
        if (TextUtils.isEmpty(weexContainer)) {
            weexContainer = Uri.parse(url).getQueryParameter("weexContainer");
        }

        Bundle inputBundle = new Bundle();
        // input goes only to native pages, and only when it is non-empty; otherwise null extras
        // are passed.
        inputBundle.putString("input", param);
        if (!TextUtils.isEmpty(nextSpmUrl)) {
            MilavanStatistics.updateSpmUrl(SPM_URL_APP + SPM_URL_SEPARATOR + nextSpmUrl);
        } else {
            MilavanStatistics.updateSpmUrl(SPM_URL_APP + SPM_URL_SEPARATOR + defaultNextSpm);
        }

        // Without a navType the URL text decides, and the checks run in order, so a URL containing
        // both .js and html goes to jumpPage.
        if (TextUtils.isEmpty(navType)) {
            if (url.contains("vue.js") || url.contains(".js")) {
                CNWXUrlJump.jumpPage(url, context);
            } else if (url.contains("htm") || url.contains("html")) {
                CNWXUrlJump.openH5Url(url, weexParam, context);
            } else if (url.contains("navType=h5")) {
                Bundle bundle = new Bundle();
                bundle.putString(CNWXConstant.WEEX_URL_KEY, url);
                bundle.putBoolean("autoTitle", true);
                String newUrl = WVNavUrls.webViewRoute(url);
                Nav.from(context).withExtras(bundle).toUri(newUrl);
            } else if (!URLUtils.navToNativePage(context, url, TextUtils.isEmpty(param)? null:inputBundle)) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("url",url);
                    String newUrl = WVNavUrls.webViewRoute(url);
                    Nav.from(context).withExtras(bundle).toUri(newUrl);
                } catch (Exception e) {
                    ToastUtil.show(context, "无法打开页面，请尝试升级App后重试");
                }
            }
        } else {
            // A native target that CNWXUrlJump cannot open shows an upgrade toast. Any navType
            // other than native or weex opens as H5.
            if (navType.equals("native")) {
                boolean ret = CNWXUrlJump.openNative(url, weexParam, context);
                if (!ret) {
                    ToastUtil.show(context, "你的APP版本过低，无法打开页面，请升级APP");
                }
            } else if (navType.equals("weex")) {
                // Weex pages whose container name contains courier go through Phoenix navigation;
                // all others use CNWXUrlJump.
                if (!TextUtils.isEmpty(weexContainer) && weexContainer.contains("courier")) {
                    Phoenix.navigation().navigate(context, url).start();
                } else {
                    CNWXUrlJump.jumpPage(url, context);
                }
            } else {
                CNWXUrlJump.openH5Url(url, weexParam, context);
            }
        }
        // This runs after the new page has started, so overridePendingTransition(0, 0) removes
        // that page's transition. It only applies to an Activity context.
        if (animated == false) {
            if (context instanceof Activity) {
                ((Activity)(context)).overridePendingTransition(0, 0);
            }
        }

        // Finishing after the launch leaves the new page on top; a context that is not an Activity
        // is left open.
        if (killSelf) {
            if (context instanceof Activity) {
                ((Activity)(context)).finish();
            }
        }
    }
}
