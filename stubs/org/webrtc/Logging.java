// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): its logging, written to android.util.Log.
package org.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity {
        LS_SENSITIVE, LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
