package app.util;

import com.milavan.station.utils.TLogWrapper;

/**
 * The station's plain diagnostic log lines, kept in TLog under one business name.
 */
public class AppLogger {
    private static final String BIZ = "StationApp";

    public static void log(String message) {
        TLogWrapper.logi(BIZ, "", message);
    }

    public static void error(String message) {
        TLogWrapper.loge(BIZ, "", message);
    }

    /** The route a page asked to open. */
    public static void logRouterKey(String routerKey) {
        TLogWrapper.logi(BIZ, "router", routerKey);
    }
}
