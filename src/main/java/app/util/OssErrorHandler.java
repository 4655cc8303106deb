package app.util;

import android.util.Log;

/**
 * Reports an OSS transfer the hybrid bridge cannot carry out.
 */
public class OssErrorHandler {

    private static final String TAG = "OssHybrid";

    public static void handleError() {
        Log.e(TAG, "oss transfer failed");
    }
}
