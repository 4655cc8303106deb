/*
 * Weex module that shows and hides one non-cancelable loading dialog. The dialog is created lazily
 * on the first show and dropped after dismiss, so the next show builds a fresh one.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 菊花模块
 */
public class CNWXLoadingProgressModule extends WXModule {

    public static final String TAG = "CNWXLoadingProgressModule";

    private LoadingProgressDialog mLoadingDialog;

    @WXModuleAnno
    public void show() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            mLoadingDialog.setCancelable(false);
        }

        // Repeated show calls while the dialog is visible are ignored, so a single dismiss always
        // hides it.
        if (mLoadingDialog.isShowing()) {
            return;
        }

        mLoadingDialog.show();
    }

    @WXModuleAnno
    public void dismiss() {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            return;
        }

        mLoadingDialog.dismiss();
        mLoadingDialog = null;
    }

}
