package com.milavan.station.log;

import com.milavan.station.foundation.utils.TLogWrapper;

/**
 * The check-in screen's log lines (printing steps, station info state), written to the app log
 * under the "Station" module.
 */
public class StationLog {
    private static final String MODULE = "Station";
    private static final String TAG = "StationLog";

    public static void logInfo(String message) {
        TLogWrapper.logi(MODULE, TAG, message);
    }

    public static void logDebug(String tag, String message) {
        TLogWrapper.logd(MODULE, tag, message);
    }
}
