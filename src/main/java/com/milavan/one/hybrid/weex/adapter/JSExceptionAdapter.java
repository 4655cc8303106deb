package com.milavan.one.hybrid.weex.adapter;

import com.milavan.android.log.CNLog;

/**
 * Handed to the Weex engine at start (WeexSDKManager): logs the script exceptions of Weex pages
 * with their bundle url and error code.
 */
public class JSExceptionAdapter {

    private static final String TAG = "WeexJSException";

    public void onJSException(String bundleUrl, String errorCode, String message) {
        CNLog.e(TAG, bundleUrl + " " + errorCode + " " + message);
    }
}
