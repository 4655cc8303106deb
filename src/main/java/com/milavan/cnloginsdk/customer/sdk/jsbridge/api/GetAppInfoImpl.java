/*
 * Answers the page with one success result holding four string fields: appKey and tenantId read
 * from CnmcConfig, a fixed SDK version and the platform name. Each lookup falls back to an empty
 * string when its source is missing, so all four keys are always present.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfigInfo;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/**
 * 获取app信息，包括appKey、sdkVersion、platform
 */
public class GetAppInfoImpl extends BaseCnmJsApi {
    @Override
    public void execute(String params, Context context, WVCallBackContext callback) {
        WVResult result = new WVResult(WVResult.SUCCESS);
        result.addData("appKey", getAppKey());
        result.addData("sdkVersion", getSdkVersion());
        result.addData("platform", getPlatform());
        result.addData("tenantId", getTenantId());
        callback.success(result);
    }

    /**
     * Returns "" when no app provider is configured or when its key is null or empty; otherwise it
     * returns the key as set.
     */
    private String getAppKey() {
        DefaultTaobaoAppProvider appProvider = CnmcConfig.getConfigInfo().getAppProvider();
        if (appProvider == null) {
            return "";
        }
        // appKey 为空时返回空字符串
        String appKey = appProvider.getAppkey();
        return TextUtils.isEmpty(appKey) ? "" : appKey;
    }

    /**
     * Fixed text reported as sdkVersion; it is not read from build or config data.
     */
    private String getSdkVersion() {
        return "6.0.3.2";
    }

    private String getPlatform() {
        return "Android";
    }

    /**
     * A null config or tenant gives ""; otherwise the tenant id goes through Integer.valueOf and
     * back to text.
     */
    private String getTenantId() {
        CnmcConfigInfo info = CnmcConfig.getConfigInfo();
        if (info != null) {
            CnmTenantEnum tenant = info.getTenant();
            if (tenant != null) {
                return Integer.valueOf(tenant.getTenantId()).toString();
            }
        }
        return "";
    }
}
