/*
 * WindVane plugin that shows or hides a loading indicator through CNWXFeaturesModuleUtil. It
 * responds to the showLoading and hideLoading actions, and only for an Activity context.
 */
package com.milavan.android.cnweexsdk.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;

public class CNWXCommonLoading extends WVApiPlugin {

    private static final String HIDELOADING_ACTION = "hideLoading";
    private static final String SHOWLOADING_ACTION = "showLoading";

    @Override
    public boolean execute(String action, String pJsonObject, WVCallBackContext pWVCallBackContext) {
        if (SHOWLOADING_ACTION.equals(action)) {
            if (pWVCallBackContext.a().getContext() instanceof Activity) {
                CNWXFeaturesModuleUtil.showLoading(pWVCallBackContext.a().getContext());
            }
        } else if (HIDELOADING_ACTION.equals(action)) {
            if (pWVCallBackContext.a().getContext() instanceof Activity) {
                CNWXFeaturesModuleUtil.hideLoading();

            }
        }
        // b() is called for every action, known or not and whatever the context, after any show or
        // hide.
        pWVCallBackContext.b();
        return true;
    }

}
