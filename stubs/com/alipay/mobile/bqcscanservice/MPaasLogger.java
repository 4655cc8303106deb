// Stand-in for the Alipay mPaaS scan service's logger (not served by any registry): writes to the
// Android log.
package com.alipay.mobile.bqcscanservice;

import android.util.Log;

public class MPaasLogger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
