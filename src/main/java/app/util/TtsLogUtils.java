/*
 * Maps the speech engine's log level onto android.util.Log priorities under one tag, prefixing the
 * line with the caller's simple class name.
 */
package app.util;

import android.util.Log;

import com.alibaba.idst.nui.Constants;

/**
 * Writes the speech engine's log lines to the system log at their level, tagged by the caller.
 */
public class TtsLogUtils {
    private static final String TAG = "TtsLog";

    public static void logTrack(Object caller, Constants.LogLevel level, String msg) {
        String line = (caller == null ? "" : caller.getClass().getSimpleName() + ": ") + msg;
        // Switching on a null enum would throw NullPointerException, so a missing level is logged
        // at info instead.
        if (level == null) {
            Log.i(TAG, line);
            return;
        }
        switch (level) {
            case LOG_LEVEL_ERROR:
                Log.e(TAG, line);
                break;
            case LOG_LEVEL_WARNING:
                Log.w(TAG, line);
                break;
            case LOG_LEVEL_DEBUG:
            case LOG_LEVEL_VERBOSE:
                Log.d(TAG, line);
                break;
            // LOG_LEVEL_NONE drops the line without logging it.
            case LOG_LEVEL_NONE:
                break;
            default:
                Log.i(TAG, line);
        }
    }
}
