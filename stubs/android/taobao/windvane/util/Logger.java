/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.util;

import android.util.Log;

/** WindVane's log switch; openLog turns it on. */
public class Logger {
    private static volatile boolean sEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return sEnabled;
    }

    public static void debug(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
