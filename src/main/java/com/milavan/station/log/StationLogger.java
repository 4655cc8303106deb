package com.milavan.station.log;

import com.milavan.station.foundation.utils.TLogWrapper;

/**
 * The station's plain log lines (printer connection, check-in prints): written to the app log
 * under the "Station" module.
 */
public class StationLogger {
    private static final String MODULE = "Station";
    private static final String TAG = "StationLogger";

    public static void log(String message) {
        TLogWrapper.logi(MODULE, TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        TLogWrapper.logi(MODULE, tag, message);
    }

    public static void debug(String message) {
        TLogWrapper.logi(MODULE, TAG, message);
    }

    public static void error(String message) {
        TLogWrapper.loge(MODULE, TAG, message);
    }
}
