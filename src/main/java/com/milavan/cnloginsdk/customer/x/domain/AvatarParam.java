/*
 * Bundles the Android objects one avatar image operation needs into a single mutable argument:
 * activity, resources, image URI, fragment manager, tag, message handler, temp photo path,
 * WindVane callback context and application context. Each field has a plain getter and setter with
 * no checks, so any of them stays null until a caller sets it.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.fragment.app.FragmentManager;

public class AvatarParam {
    private Activity activity;

    private Resources resources;

    private Uri imageUri;

    private FragmentManager mFragmentManager;

    private String tag;

    private Handler mMsgHandler;

    private String mTempPhotoPath;

    private WVCallBackContext wVCallBackContext;

    /**
     * Boxed Boolean that starts at false, but setCustomerFlag accepts null, and auto-unboxing the
     * getter's result after that throws NullPointerException.
     */
    private Boolean isCustomerFlag = false;

    private Context applicationContext;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Accessors keep the field's prefix letter (getmFragmentManager, getmMsgHandler,
     * getMTempPhotoPath, getwVCallBackContext), so callers must use these exact names.
     */
    public FragmentManager getmFragmentManager() {
        return mFragmentManager;
    }

    public void setmFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Handler getmMsgHandler() {
        return mMsgHandler;
    }

    public void setmMsgHandler(Handler mMsgHandler) {
        this.mMsgHandler = mMsgHandler;
    }

    public String getMTempPhotoPath() {
        return mTempPhotoPath;
    }

    public void setMTempPhotoPath(String mTempPhotoPath) {
        this.mTempPhotoPath = mTempPhotoPath;
    }

    public WVCallBackContext getwVCallBackContext() {
        return wVCallBackContext;
    }

    public void setwVCallBackContext(WVCallBackContext wVCallBackContext) {
        this.wVCallBackContext = wVCallBackContext;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Boolean getCustomerFlag() {
        return isCustomerFlag;
    }

    public void setCustomerFlag(Boolean customerFlag) {
        isCustomerFlag = customerFlag;
    }
}
