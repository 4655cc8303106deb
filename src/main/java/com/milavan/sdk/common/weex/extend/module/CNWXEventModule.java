/*
 * Weex module whose single method lets JS open a URL by passing it to WXNavigator on the UI
 * thread, using the instance context cast to an Activity.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;

import com.milavan.sdk.common.weex.jump.WXNavigator;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 界面跳转模块
 */

public class CNWXEventModule extends WXModule {

    private static final String WEEX_CATEGORY = "com.taobao.android.intent.category.WEEX";

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURL(String url) {
        WXNavigator.navigation((Activity) mWXSDKInstance.getContext(), url);
    }


}
