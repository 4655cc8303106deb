package app.util;

import android.util.Log;

import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;

/**
 * Shared handling of the speech engine's callbacks that a recognizer does not treat itself.
 */
public class NuiCallbackDefaults {
    private static final String TAG = "NativeNui";

    /**
     * Engine log lines go to the Android log at their level; LOG_LEVEL_NONE lines are dropped.
     */
    public static void onNuiLogTrackCallback(INativeNuiCallback callback, Constants.LogLevel level, String log) {
        if (level == null || log == null) {
            return;
        }
        String tag = TAG + (callback == null ? "" : "-" + callback.getClass().getSimpleName());
        switch (level) {
            case LOG_LEVEL_VERBOSE:
                Log.v(tag, log);
                break;
            case LOG_LEVEL_DEBUG:
                Log.d(tag, log);
                break;
            case LOG_LEVEL_INFO:
                Log.i(tag, log);
                break;
            case LOG_LEVEL_WARNING:
                Log.w(tag, log);
                break;
            case LOG_LEVEL_ERROR:
                Log.e(tag, log);
                break;
            default:
                break;
        }
    }
}
