/*
 * Shows and hides one non-cancelable loading dialog for the script page. The dialog is created on
 * the first show from the instance's UI context and reused afterward. A dismiss before any show
 * does nothing. Exceptions are printed and swallowed, so failures never reach the script caller.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.LoadingDialog2;

@SuppressLint("RestrictedApi")
public class MUSSTWXLoadingViewModule extends MUSModule {
    public static final String TAG = "CNCLoadingView";
    /**
     * Null until the first show. Later shows reuse this instance, so the dialog stays bound to the
     * context it was first built with.
     */
    protected LoadingDialog2 mProgressDialog;

    public MUSSTWXLoadingViewModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    private void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog2(getInstance().getUIContext());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    @MUSMethod
    public void dismiss() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MUSMethod
    public void show() {
        try {
            initProgressDialog();
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show("加载中");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MUSMethod
    public void showWithText(String text) {
        try {
            initProgressDialog();
            // A show while the dialog is already visible is ignored, so its text is not updated.
            // Empty text falls back to the same default label that show uses.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show(TextUtils.isEmpty(text) ? "加载中" : text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
