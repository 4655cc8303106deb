// Stand-in for the AI SDK's logger (served by no registry): lines go to the Android log.
package com.milavan.wireless.sdk.ai.common;

import android.util.Log;

public class Logger2 {

    private static final String TAG = "AiSdk";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
