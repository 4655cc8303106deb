// Stand-in for the mPaaS dynamic-release service (not served by any registry). This host ships every
// bundle it has inside the app and has no release server, so a bundle that is not installed can't
// be fetched: the request fails.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;

public class DynamicReleaseApi {
    public static final int ERROR_NO_RELEASE_SERVER = -1;
    private static DynamicReleaseApi instance;

    private DynamicReleaseApi() {
    }

    public static synchronized DynamicReleaseApi getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicReleaseApi();
        }
        return instance;
    }

    public void requireBundle(String bundleName, DynamicReleaseCallback callback) {
        if (callback != null) {
            callback.onFailed(ERROR_NO_RELEASE_SERVER, "no release server for bundle " + bundleName);
        }
    }
}
