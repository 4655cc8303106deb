/*
 * Lets script move between pages and close them. openURL parses a JSON string for a URL, a
 * parameter and a navtype, then sends the URL on the UI thread to one of CNWXUrlJump's openers:
 * generic, native, H5 or Weex. goBack hands a result string back to the hosting Activity and
 * finishes it.
 */
package com.milavan.station.phone.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXUrlJump;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class STWXEventModule extends WXModule
{
    /**
     * 路由跳转
     *
     * @param data JSON数据
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURL(String data) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        String url = "";
        String param = "";
        //跳转类型
        String navType = "";

        // Any parse failure is swallowed; url stays empty, and the method returns at the check
        // below.
        try {
            JSONObject object = JSON.parseObject(data);
            url = object.getString(CNWXConstant.WEEX_LOADING_URL);
            param = object.getString(CNWXConstant.WEEX_LOADING_PARAM);
            navType = object.getString("navtype");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Without a navtype the URL goes to the generic jumpPage. From here on navType is
        // non-empty, so the equals calls cannot throw. An unknown navtype falls through to the
        // wildcard check, and if the URL lacks that key nothing opens.
        if (TextUtils.isEmpty(navType) && !TextUtils.isEmpty(url)) {
            CNWXUrlJump.jumpPage(url, mWXSDKInstance.getContext());
        } else if (navType.equals(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY)) {
            CNWXUrlJump.openNative(url, param, mWXSDKInstance.getContext());
        } else if (navType.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {
            CNWXUrlJump.openH5Url(url, param, mWXSDKInstance.getContext());
        } else if (navType.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {
            CNWXUrlJump.openWeexUrl(url, param, mWXSDKInstance.getContext());
        } else if (url.contains(CNWXConstant.WEEX_PARAM_WILDCARD_KEY)) {
            // Here navtype is read from the URL's own query string. A query navtype equal to the
            // H5 or Weex key picks that opener, and a missing or different value opens the page
            // natively.
            String type = Uri.parse(url).getQueryParameter("navtype");
            if (!TextUtils.isEmpty(type) && type.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {
                CNWXUrlJump.openH5Url(url, param, mWXSDKInstance.getContext());
            } else if (!TextUtils.isEmpty(type) && type.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {
                CNWXUrlJump.openWeexUrl(url, param, mWXSDKInstance.getContext());
            } else {
                /**
                 * 默认打开原生页面
                 */
                CNWXUrlJump.openNative(url, param, mWXSDKInstance.getContext());
            }
        }

    }

    /**
     * Only a non-empty options string is stored as the "resultData" extra with RESULT_OK before
     * the Activity finishes. Empty options do nothing. If the context is not an Activity, the cast
     * throws and the catch swallows it.
     */
    @WXModuleAnno
    public void goBack(String options, String callback, String failCallback) {
        try {
            if (!TextUtils.isEmpty(options)) {
                Intent intent = new Intent();
                intent.putExtra("resultData", options);
                ((Activity) mWXSDKInstance.getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity) mWXSDKInstance.getContext()).finish();
            }

        } catch (Exception e) {

        }
    }

}
