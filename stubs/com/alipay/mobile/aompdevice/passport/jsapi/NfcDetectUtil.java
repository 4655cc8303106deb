// Stand-in for the passport extension's reader bundle and upload helpers (not served by any
// registry): the reader is part of this app, so its bundle is always there; the upload of read
// data to the file server fails, as this build has no upload server for it.
package com.alipay.mobile.aompdevice.passport.jsapi;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;

public class NfcDetectUtil {

    public static boolean isBundleExist(Activity activity) {
        return true;
    }

    public static void loadBundle(Activity activity, DynamicReleaseCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public static void uploadData(JSONObject data, ResultCallback callback) {
        callback.onFailure("no upload server");
    }
}
