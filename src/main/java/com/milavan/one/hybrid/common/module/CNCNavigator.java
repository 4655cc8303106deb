/*
 * Gives H5 and Weex pages native page navigation: opening a route and closing the current page. H5
 * callers arrive through onH5Event, which switches on the openURL and pop actions, and Weex
 * callers use the @JSMethod methods. Opening turns a route string into an Intent with
 * NavigationIntentBuilder and starts it for result with request code 1 from the current activity.
 * Most Weex variants first store the JS callback on the host BaseWeexActivity through
 * setNavigatorJSCallback, so that activity holds it while the opened page runs. Popping finishes
 * the current activity.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.milavan.umbra.activity.ActivityStack;
import com.google.common.base.Splitter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.NavigationIntentBuilder;

/**
 * 页面跳转
 * openURL    打开新页面
 * pop        退出当前页面
 */
@CNCHybridModule
public class CNCNavigator extends BaseCNCHybridModule {


    private static final String TAG = "CNCNavigator";

    private static final String ACTION_OPEN_URL = "openURL";
    private static final String ACTION_POP = "pop";


    /**
     * Returns the raw value of the first query pair whose name matches, or null when the URL has
     * no '?' or nothing matches. Values are not URL-decoded, and pairs with no '=' or an empty
     * name are skipped. For example, "page?x=1&title=Hi" with name "title" splits "x=1&title=Hi"
     * into two pairs and returns "Hi".
     */
    private static String getParam(String url, String name) {
        int query = url.indexOf("?");
        if (query < 0) return null;
        for (String pair : Splitter.on("&").split(url.substring(query + 1))) {
            int eq = pair.indexOf("=");
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /**
     * Returns silently when no activity is attached, and only logs when the builder yields no
     * Intent. The url is also attached as the __nm_key parameter, and a non-null param travels as
     * a JSON string in the jsonModel extra.
     */
    private void openUrl(String url, JSONObject param) {
        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = NavigationIntentBuilder.open(activity, url).withParam("__nm_key", url).getIntent();

        if (intent == null) {
            CNLog.e(TAG, "url is not found:" + url);
            return;
        }
        if (param != null) {
            intent.putExtra("jsonModel", param.toJSONString());
        }
        activity.startActivityForResult(intent, 1);
    }


    /**
     * Action names this module accepts from H5; onH5Event switches on the same constants.
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_OPEN_URL);
        actions.add(ACTION_POP);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        String action = getH5Method(event);
        switch (action) {
            case ACTION_OPEN_URL: {
                // The route comes from the routerKey field of the event params, and no jsonModel
                // is passed along.
                String routerKey = H5Utils.getString(event.getParam(), "routerKey");
                openUrl(routerKey, null);
                break;
            }
            case ACTION_POP: {
                getActivity().finish();
                break;
            }
            default:
                break;
        }
        // Returns true for every action, including unknown ones, which are ignored.
        return true;
    }

    /**
     * 直接打开链接
     */
    @JSMethod
    public void openOnlineURL(String jsParam, JSCallback callback) {
        try {
            // An empty URL returns without invoking the callback.
            if (TextUtils.isEmpty(jsParam)) {
                return;
            }

            // jsParam is the full web URL; its own title query parameter, if any, becomes the page
            // title.
            String title = getParam(jsParam, "title");
            // The web-view helper is found by reflection, and its static gotoWVWebView(Context,
            // String, String) is invoked with the top activity from ActivityStack. A lookup or
            // invocation failure lands in the catch and is reported through the callback.
            Class<?> cls = Class.forName("com.milavan.common.h5.windvane.WVNavhelper");
            cls.getMethod("gotoWVWebView", Context.class, String.class, String.class)
                    .invoke(null, ActivityStack.getTopActivity(), jsParam, title);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * The callback is stored on the host before opening. A host that is not a BaseWeexActivity
     * throws ClassCastException, which is reported through handleWeexException instead of
     * navigating.
     */
    @JSMethod
    public void openURL(String jsParam, JSCallback callback) {
        try {
            if (TextUtils.isEmpty(jsParam)) {
                CNLog.e(TAG, "openURL: the url can not be empty!!!!!");
                return;
            }

            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            openUrl(jsParam, null);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }


    /**
     * Unlike openURL, this checks the host type first and does nothing for other hosts. The
     * callback is stored only once an Intent was actually built.
     */
    @JSMethod
    public void openURLWithCallback(String jsParam, JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            Intent intent = NavigationIntentBuilder.open(mWXSDKInstance.getContext(), jsParam).withParam("__nm_key", jsParam).getIntent();
            if (intent == null) {
                CNLog.e(TAG, "url is not found:" + jsParam);
                return;
            }
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            ((BaseWeexActivity) mWXSDKInstance.getContext()).startActivityForResult(intent, 1);

        }
    }

    /**
     * Same as openURL, but forwards jsonModel to openUrl, which puts it in the jsonModel extra.
     */
    @JSMethod
    public void openURLWithJson(String jsParam, JSONObject jsonModel, JSCallback callback) {
        try {
            if (TextUtils.isEmpty(jsParam)) {
                return;
            }

            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            openUrl(jsParam, jsonModel);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }


    /**
     * With no current activity, the resulting exception is reported through the callback.
     */
    @JSMethod
    public void pop(JSCallback callback) {
        try {
            getActivity().finish();
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
