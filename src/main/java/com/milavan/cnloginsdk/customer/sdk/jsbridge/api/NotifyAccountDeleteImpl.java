/*
 * Handles the page's notice that the account was deleted: it logs the current session out, replies
 * success, and then may finish the hosting Activity.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;

import mtopsdk.common.util.StringUtils;

import app.util.UserSessionManager;

public class NotifyAccountDeleteImpl extends BaseCnmJsApi {
    @Override
    public void execute(String params, Context context, WVCallBackContext callback) {
        // 1. 执行退出登录的逻辑(注销登录)
        UserSessionManager.getInstance().logout();

        // 2. callback
        callback.success(new WVResult(WVResult.SUCCESS));

        // 3. 判断是否需要关闭当前页面
        if (StringUtils.isNotBlank(params)) {
            // Only a JSON object with needClosePage set to true closes the page. False, a missing
            // key or a non-Activity context leaves it open. Success has already been sent, so
            // nothing here changes the reply.
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject != null) {
                Boolean needClosePage = jsonObject.getBoolean("needClosePage");
                if (needClosePage != null && needClosePage) {
                    if (context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            }
        }
    }
}
