/*
 * Exposes navigation actions to Weex pages: opening a URL, going back, placing a phone call,
 * starting the verify screen and toggling back-press interception on the host page. Each exported
 * method acts on the host context of the Weex instance and answers through WXSDKManager.callback,
 * addressed by the instance id and a callback name. Several methods report success as soon as the
 * action starts, while goVerify answers later from the verify screen's listener.
 */
package com.milavan.station.phone.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.phone.weex.STWXPageActivity;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.station.ui.activity.VerifyActivity;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;

import app.util.HybridPageLauncher;

public class STHybridNavigatorModule extends WXModule {

    public static final String TAG = "CNHybridPageNavigation";

    @WXModuleAnno
    public void openURL(String url, String callback) {
        // The third argument is passed empty, and success is reported right after the call
        // returns.
        HybridNavigatorUtils.getInstance().openUrl(mWXSDKInstance.getContext(), url, "");
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
    }

    @WXModuleAnno
    public void goBack(String url, String callback, final String callbackId) {
        try {
            // Requires the host context to be an Activity. The answer goes to callbackId, not
            // callback; on JSONException a failure is sent.
            HybridNavigatorUtils.getInstance().goBack((Activity) mWXSDKInstance.getContext(), url, "");
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
        } catch (JSONException e) {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, e.getMessage(), false, null));
        }
    }

    @WXModuleAnno
    public void call(String url, String callback) {
        // The cast throws ClassCastException when the host context is not an Activity, and nothing
        // here catches it.
        HybridPageLauncher.callPhone((Activity) mWXSDKInstance.getContext(), url);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
    }

    @WXModuleAnno
    public void registerComeBackHandler(String param, String callback, String callbackId) {
    }

    @WXModuleAnno
    public void registerNativeGoBackCatcher(String param, String callback, final String callbackId) {
        // Only an STWXPageActivity host can hold the catcher. Any other host is left unchanged but
        // still gets the success answer below.
        if (mWXSDKInstance.getContext() instanceof STWXPageActivity) {
            STWXPageActivity activity= (STWXPageActivity) mWXSDKInstance.getContext();
            activity.setNativeGoBackCatcher(true);
            // Storing callbackId together with the instance id gives the activity both values that
            // WXSDKManager.callback needs to answer this page.
            activity.setNativeGoBackCatcherCallback(callbackId);
            activity.setNativeGoBackCatcherId(mWXSDKInstance.getInstanceId());
        }
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
    }

    @WXModuleAnno
    public void unregisterNativeGoBackCatcher(String param, String callback, final String callbackId) {
        if (mWXSDKInstance.getContext() instanceof STWXPageActivity) {
            STWXPageActivity activity= (STWXPageActivity) mWXSDKInstance.getContext();
            // Only the flag is cleared. The stored callback id and instance id stay set until the
            // next register call overwrites them.
            activity.setNativeGoBackCatcher(false);
        }
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
    }

    /**
     * 启动校验页面
     */
    private void startVerify(Context context, final VerifyActivity.IActivityCallback listener) {
        // The listener is handed over through a static field, so a second verification started
        // before the first ends replaces the first listener.
        VerifyActivity.callback = listener;
        Intent intent = new Intent(context, VerifyActivity.class);
        context.startActivity(intent);
    }

    @WXModuleAnno
    public void goVerify(String param, final String callbackId){
        // Both outcomes answer the same callbackId. A back press sends success with no data, while
        // onResult sends the returned map as data and does not forward resultCode.
        startVerify(mWXSDKInstance.getContext(), new VerifyActivity.IActivityCallback() {
            @Override
            public void onNotifyBackPressed() {
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
            }

            @Override
            public void onResult(int resultCode,HashMap<String,String> intent) {
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, intent, null, true, null));
            }
        });
    }

}
