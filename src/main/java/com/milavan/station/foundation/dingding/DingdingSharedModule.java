/*
 * Exposes DingTalk sharing to WindVane H5 pages: initialize builds the share manager, execute
 * hands each JS action name and its JSON params to it, and onDestroy tears it down, so initialize
 * has to run before any execute.
 */
package com.milavan.station.foundation.dingding;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.milavan.station.foundation.dingding.share.DDShareManage;

/**
 * 钉钉H5页面分享
 */
public class DingdingSharedModule extends WVApiPlugin {
    public static final String TAG = "STDDSharedApi";
    public static final String APP_ID = "YOUR_DINGTALK_APP_ID";

    private DDShareManage shareManage;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return shareManage.share(action, params, callback);
    }

    @Override
    public void initialize(Context context, IWVWebView iWVWebView) {
        super.initialize(context, iWVWebView);
        // One DingTalk share API, created with APP_ID, is shared by all four sharers the manager
        // builds.
        shareManage = new DDShareManage(DDShareApiFactory.createDDShareApi(context,
                APP_ID, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareManage.destroy();
    }
}
