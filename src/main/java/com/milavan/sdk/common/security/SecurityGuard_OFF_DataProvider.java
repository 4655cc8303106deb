/*
 * Returns the app key given at construction for any index, and the same fixed text for every
 * extra-data name, with no guarded store behind them.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

/**
 * 私钥保护模式关闭之功能实现
 */
public class SecurityGuard_OFF_DataProvider implements IKeyDataProvider {

    private String appKey;

    public SecurityGuard_OFF_DataProvider(String appkey) {
        this.appKey = appkey;
    }

    @Override
    public String getAppKeyByIndex(Context context, int authCode) {
        return appKey;
    }

    @Override
    public String getExtraData(Context context, String keyName) {
        return "YOUR_APP_SECRET";
    }
}
