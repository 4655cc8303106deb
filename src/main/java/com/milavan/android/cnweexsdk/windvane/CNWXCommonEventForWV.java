/*
 * WindVane plugin for the openURL action. It reads url, an extra parameter string and navtype from
 * the JSON arguments, then opens the target as a Weex, H5 or native page. Without navtype, the
 * jump-type entry that CNWXUrlParamUtil.saxURLRequest parses out of the URL decides, with wildcard
 * matches on the URL text as the fallback. With navtype, the value maps directly to openNative,
 * openH5 or openWeexUrl, with a fallback to the URL's own query parameter.
 */
package com.milavan.android.cnweexsdk.windvane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXUrlParamUtil;
import com.milavan.station.phone.weex.utils.CNWXUrlJump;

import java.util.Map;

public class CNWXCommonEventForWV extends WVApiPlugin {

    private final String OPENURL_ACTION = "openURL";

    @Override
    public boolean execute(String action, String pJsonObject, WVCallBackContext pWVCallBackContext) {
        if (OPENURL_ACTION.equals(action)) {
            // Unlike the other plugins here, this one accepts any context type. It returns true
            // for every action.
            openUrl(pWVCallBackContext.a().getContext(), pJsonObject, pWVCallBackContext);
        }
        return true;
    }

    private void openUrl(final Context pContext, String parmas, WVCallBackContext wvCallBackContext) {
        // Null or empty arguments do nothing. A parse failure leaves url empty, so nothing opens.
        // A missing navtype key yields null, which is treated the same as an empty navtype.
        if (!TextUtils.isEmpty(parmas)) {
            String url = "";
            String urlParam = "";
            String navtype = "";

            try {
                JSONObject jsonObj = JSON.parseObject(parmas);
                url = jsonObj.getString(CNWXConstant.WEEX_LOADING_URL);
                urlParam = jsonObj.getString(CNWXConstant.WEEX_LOADING_PARAM);
                navtype = jsonObj.getString("navtype");
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(url)) {
                // no navtype given: derive the jump type from the request itself
                if (TextUtils.isEmpty(navtype) && !TextUtils.isEmpty(url)) {
                    Map<String, String> params = CNWXUrlParamUtil.saxURLRequest(url);
                    // The jump-type value is compared against the weex, H5 and native keys. A
                    // value that matches none of them opens nothing.
                    String navigationType = params.get(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY);

                    if (!TextUtils.isEmpty(navigationType)) {
                        if (navigationType.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {
                            CNWXUrlJump.jumpWeex(url, params, pContext);
                        } else if (navigationType.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {
                            openH5(url, pContext);
                        } else if (navigationType.equals(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY)) {
                            CNWXUrlJump.jumpNative(url, params, pContext);
                        }
                    } else {
                        // With no jump-type entry, the raw URL decides. The HTML wildcard is
                        // tested first, so a URL containing both wildcards opens as H5, and a URL
                        // with neither goes native.
                        if (url.contains(CNWXConstant.WEEX_HTML_WILDCARD_KEY)) {
                            openH5(url, pContext);
                        } else if (url.contains(CNWXConstant.WEEX_WEEX_WILDCARD_KEY)) {
                            CNWXUrlJump.jumpWeex(url, params, pContext);
                        } else {
                            CNWXUrlJump.jumpNative(url, params, pContext);
                        }
                    }
                } else {

                    // When navtype is given, the open* methods are used, and they take urlParam
                    // instead of the parsed parameter map.
                    if (navtype.equals(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY)) {
                        CNWXUrlJump.openNative(url, urlParam, pContext);
                    } else if (navtype.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {
                        openH5(url, pContext);
                    } else if (navtype.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {
                        CNWXUrlJump.openWeexUrl(url, urlParam, pContext);
                    } else {
                        // An unrecognised navtype falls back to the URL's own navtype query
                        // parameter, but only when the URL contains the parameter wildcard.
                        // Otherwise nothing opens.
                        if (url.contains(CNWXConstant.WEEX_PARAM_WILDCARD_KEY)) {
                            Uri uri = Uri.parse(url);
                            String navType = uri.getQueryParameter("navtype");
                            // For example, navtype "x" with a URL whose query navtype equals the
                            // H5 key opens through openH5. A missing query value goes to
                            // openNative.
                            if (!TextUtils.isEmpty(navType) && navType.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {
                                openH5(url, pContext);
                            } else if (!TextUtils.isEmpty(navType) && navType.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {
                                CNWXUrlJump.openWeexUrl(url, urlParam, pContext);
                            } else {
                                CNWXUrlJump.openNative(url, urlParam, pContext);
                            }
                        }
                    }
                }
            }
        }
    }

    private void openH5(String url, Context pContext) {
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        // The page address travels only in the url extra. The intent data is a fixed URI, not the
        // page.
        newIntent.setPackage("com.milavan.wireless");
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.putExtra("url", url);
        newIntent.setData(Uri.parse("http://app.example/windvane_go"));
        // From an Activity, the intent starts with startActivityForResult and request code -1,
        // which under Android behaves like startActivity and returns no result. Other contexts use
        // startActivity, which the NEW_TASK flag set above permits outside an Activity.
        if (pContext instanceof Activity) {
            ((Activity) pContext).startActivityForResult(newIntent, -1);
        } else {
            pContext.startActivity(newIntent);
        }
    }

}
