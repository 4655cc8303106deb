// Stand-in for the player service's TLog helper (not served by any registry): writes to
// android.util.Log.
package com.alipay.playerservice.util;

import android.util.Log;

public class TLogUtil {
    public static void log(String message) {
        Log.i("PlayerService", message);
    }
}
