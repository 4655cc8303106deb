// Stand-in for the mPaaS dynamic-release callback (not served by any registry): told how a bundle
// request ended.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

public abstract class DynamicReleaseCallback {

    public void onFinish() {
    }

    public void onFailed(int code, String message) {
    }

    public void onCancelled() {
    }
}
