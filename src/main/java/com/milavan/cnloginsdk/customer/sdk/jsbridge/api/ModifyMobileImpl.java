/*
 * Opens the change-mobile flow by delegating to AccountSecurityJSbridge with a fixed request,
 * ignoring the page's params and context.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;
import com.taobao.login4android.membercenter.security.AccountSecurityJSbridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号
 */
public class ModifyMobileImpl extends BaseCnmJsApi {
    private static final String ACCOUNT_SECURITY_ACTION = "accountSecurityAction";
    @Override
    public void execute(String params, Context context, WVCallBackContext callback) {
        // The request always holds menuStyle=native and scene=changeMobile, serialized by
        // fastjson. The page's own callback is passed on, so the delegate answers the page
        // directly.
        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("menuStyle", "native");
        reqParamsMap.put("scene", "changeMobile");

        String reqParamsString = JSON.toJSONString(reqParamsMap);

        AccountSecurityJSbridge accountSecurityJSBridge = new AccountSecurityJSbridge();
        accountSecurityJSBridge.execute(ACCOUNT_SECURITY_ACTION, reqParamsString, callback);
    }
}
