/*
 * Replies to the page with a single success result whose appKey field holds the configured app
 * provider's key.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;
import com.milavan.cnloginsdk.customer.sdk.utils.StringUtils;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/**
 * 获取appkey
 */
public class GetAppKeyImpl extends BaseCnmJsApi {
    @Override
    public void execute(String params, Context context, WVCallBackContext callback) {
        WVResult result = new WVResult(WVResult.SUCCESS);
        result.addData("appKey", getAppKey());
        callback.success(result);
    }

    private String getAppKey() {
        DefaultTaobaoAppProvider appProvider = CnmcConfig.getConfigInfo().getAppProvider();
        if (appProvider == null) {
            return "";
        }
        // A missing provider or a key that StringUtils.isBlank rejects both yield "", so the page
        // gets a string rather than null; getAppkey is called again for the returned value.
        return StringUtils.isBlank(appProvider.getAppkey())?"":appProvider.getAppkey();
    }
}
