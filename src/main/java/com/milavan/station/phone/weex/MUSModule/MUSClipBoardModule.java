/*
 * Copies a string from script to the system clipboard as plain text with the label "label", using
 * the ClipboardManager of the instance's UI context. There is no callback, so the caller gets no
 * result.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

@SuppressLint("RestrictedApi")
public class MUSClipBoardModule extends MUSModule {

    public static String TAG = "clipboard";

    public MUSClipBoardModule(String pName, MUSDKInstance pMUSDKInstance) {
        super(pName, pMUSDKInstance);
    }

    /**
     * Set data for clipboard
     * @param params
     */
    @MUSMethod
    public void setClipBoard(String params){
        ClipboardManager clipboardManager = (ClipboardManager) getInstance().getUIContext().getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label" , params);
        // Each call replaces the current primary clip.
        clipboardManager.setPrimaryClip(clipData);
    }
}
