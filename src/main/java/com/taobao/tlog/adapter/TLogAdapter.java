/*
 * Forwards log calls to TLogger only when the logging library is present, so callers can log
 * without checking for it. Presence is probed once, in the static initializer, by loading a class
 * by name. Every method reads the resulting flag, and the logging methods do nothing when it is
 * false.
 */
package com.taobao.tlog.adapter;

import com.taobao.tao.log.ITLogController;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogger;

public class TLogAdapter {
    /**
     * Written only by the static initializer below.
     */
    private static boolean enabled = false;

    static {
        try {
            Class.forName("com.taobao.tao.log.a");
            enabled = true;
        } catch (ClassNotFoundException e) {
            enabled = false;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            TLogger.verbose(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            TLogger.debug(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            TLogger.info(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            TLogger.warn(tag, msg);
        }
    }

    public static void logVerboseWithThrowable(String tag, String msg, Throwable throwable) {
        if (enabled) {
            TLogger.verbose(tag, msg, throwable);
        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable throwable) {
        if (enabled) {
            TLogger.debug(tag, msg, throwable);
        }
    }

    /**
     * Returns "L" when logging is disabled, and LogLevel.L's name when there is no controller or
     * it has no level for the tag; otherwise returns the tag's own level name.
     */
    public static String getLogLevelName(String tag) {
        String levelName = "L";
        if (enabled) {
            ITLogController controller = TLogInitializer.getController();
            if (controller != null) {
                LogLevel level = controller.getLogLevel(tag);
                levelName = level != null ? level.toString() : LogLevel.L.toString();
            } else {
                levelName = LogLevel.L.toString();
            }
        }
        return levelName;
    }

    public static String getDefaultLogLevelName() {
        return getLogLevelName(null);
    }
}
