/*
 * Exposes DingTalk sharing to WindVane web pages as a JS bridge plugin. initialize builds a
 * DingTalk share API for the fixed app id and wraps it in a DingTalkShareSender. execute hands
 * every action, its params and the callback straight to that sender, and onDestroy releases it, so
 * initialize has to run before either of them.
 */
package com.milavan.station.bridge.dingding;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;

import app.util.DingTalkShareSender;

/**
 * 钉钉分享模块
 */
public class DingdingSharedModule extends WVApiPlugin {
    public static final String APP_ID = "YOUR_DINGTALK_APP_ID";
    public static final String TAG = "STDDSharedApi";
    private DingTalkShareSender shareManage;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // The sender's return value is passed back unchanged, and WindVane reads it as whether
        // this plugin handled the action.
        return shareManage.execute(action, params, callback);
    }

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
        final IDDShareApi api = DDShareApiFactory.createDDShareApi(context, APP_ID, false);
        shareManage = new DingTalkShareSender(api);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sender is released only after the base plugin has finished its own teardown.
        shareManage.release();
    }
}
