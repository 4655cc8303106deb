/*
 * Shows and hides a loading indicator for Weex pages by delegating to CNWXFeaturesModuleUtil's
 * static showLoading and hideLoading; param and callback are not read.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;
import com.milavan.android.cnweexsdk.weex.view.CNWXCommonProgressDialog;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class CNWXLoadingModule extends WXModule {
    private CNWXCommonProgressDialog commonProgressDialog;

    @WXModuleAnno
    public void showLoading(String param, String callback) {
        CNWXFeaturesModuleUtil.showLoading(mWXSDKInstance.getContext());
    }

    @WXModuleAnno
    public void hideLoading(String param) {
        // hideLoading takes no context, so it acts on state kept inside CNWXFeaturesModuleUtil
        // rather than on anything owned by this module instance.
        CNWXFeaturesModuleUtil.hideLoading();
    }
}
