/*
 * Runs OauthService authorization for the "taobao" site with the hosting Activity and returns the
 * resulting code to the page when one exists. Every outcome is reported as success, so the page
 * tells results apart only by whether oauthCode is in the data.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.OauthService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;

import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * 淘宝授权
 */
public class TaobaoOauthImpl extends BaseCnmJsApi {
    @Override
    public void execute(String params, Context context, final WVCallBackContext callback) {
        AliMemberSDK.getService(OauthService.class).oauth((Activity)context, "taobao", new OauthCallback() {
            @Override
            public void onSuccess(String sessionStr, Map oauthResult) {
                // Only a String authCode is copied out as oauthCode; a missing or non-String value
                // yields a success result with no data.
                Object oauthCode = oauthResult.get("authCode");
                if (oauthCode instanceof String) {
                    WVResult result = new WVResult(WVResult.SUCCESS);
                    result.addData("oauthCode", oauthCode);
                    callback.success(result);
                } else {
                    WVResult result = new WVResult(WVResult.SUCCESS);
                    callback.success(result);
                }
            }

            @Override
            public void onFail(String sessionStr, int code, String res) {
                // 授权失败
                WVResult result = new WVResult(WVResult.SUCCESS);
                callback.success(result);
            }
        });

        // 仅读取 needClosePage，结果未被使用
        if (StringUtils.isNotBlank(params)) {
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject != null) {
                jsonObject.getBoolean("needClosePage");
            }
        }
    }
}
