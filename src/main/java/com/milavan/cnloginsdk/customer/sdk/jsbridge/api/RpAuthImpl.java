/*
 * Starts an authorization screen, PermissionRequestActivity, for the bizSource named in the params
 * JSON, and hands it the callback so that screen can answer later.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;
import com.milavan.cnloginsdk.ui.activity.PermissionRequestActivity;

/**
 * RP 授权
 */
public class RpAuthImpl extends BaseCnmJsApi {

    @Override
    public void execute(String params, Context context, WVCallBackContext callback) {
        // A null context, params that parse to no object, or a null or empty bizSource each end in
        // a parameter error before any screen opens. For example, {"bizSource":""} is rejected.
        if (context == null) {
            callbackWithParamError(callback);
            return;
        }
        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject == null) {
            callbackWithParamError(callback);
            return;
        }
        String bizSource = jsonObject.getString("bizSource");
        if (TextUtils.isEmpty(bizSource)) {
            callbackWithParamError(callback);
            return;
        }
        // open PermissionRequestActivity
        PermissionRequestActivity.start(context, bizSource, callback);
    }
}
