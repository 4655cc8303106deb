package com.milavan.minisdk;

import android.text.TextUtils;
import android.util.Log;

/**
 * Entry of the mini-app SDK. The mini-app engine that runs the apps is not part of this build, so
 * opening one is refused: the call is logged and false is returned.
 */
public class MiniClient {

    private static final String TAG = "MiniClient";

    /** Opens the mini app with the given id; false when it can't be opened. */
    public static boolean openMiniApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        Log.w(TAG, "no mini-app engine in this build, can't open " + appId);
        return false;
    }
}
