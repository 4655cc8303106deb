/*
 * Lets a JS page hide the soft keyboard by passing the UI context, cast to an Activity, to
 * CompanyInfoCache.hideKeyboard, and swallows any exception.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.CompanyInfoCache;

@SuppressLint("RestrictedApi")
public class MUSKeyboardModule extends MUSModule {
    public static final String TAG = "keyboard";
    public MUSKeyboardModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }
    
    /**
     * Takes no callback, so JS gets no sign of whether the keyboard was hidden or the cast failed.
     */
    @MUSMethod
    public void hide() {
        try {
            CompanyInfoCache.getInstance(getInstance().getUIContext()).hideKeyboard(
                    (Activity) getInstance().getUIContext());
        } catch (Exception e) {
        }
    }
}
