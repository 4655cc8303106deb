package app.util;

import android.util.Log;

/**
 * Logs the failures of the hybrid OSS transfers.
 */
public class OssLogger {

    private static final String TAG = "OssHybrid";

    public static void logError() {
        Log.e(TAG, "oss transfer without an oss key");
    }
}
