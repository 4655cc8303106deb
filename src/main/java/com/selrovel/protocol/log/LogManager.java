package com.selrovel.protocol.log;

import android.util.Log;

/**
 * Hands out the loggers of the LWP client. Both write to logcat (tags "lwp" and "lwp-app");
 * useFile puts a FileLogger in front of the SDK logger, which then passes each line on to logcat.
 * Loggers taken before useFile follow the change.
 */
public final class LogManager {

    private static final Logger SDK_LOGCAT = new LogcatLogger("lwp");
    private static final Logger DEFAULT_LOGCAT = new LogcatLogger("lwp-app");
    private static final SwitchableLogger SDK = new SwitchableLogger(SDK_LOGCAT);

    private LogManager() {
    }

    public static Logger getSdkLogger() {
        return SDK;
    }

    public static Logger getDefaultLogger() {
        return DEFAULT_LOGCAT;
    }

    /** Writes the SDK log to the given file logger as well as to logcat; null goes back to logcat only. */
    public static void useFile(FileLogger fileLogger) {
        if (fileLogger == null) {
            SDK.target = SDK_LOGCAT;
        } else {
            fileLogger.setNext(SDK_LOGCAT);
            SDK.target = fileLogger;
        }
    }

    static final class SwitchableLogger implements Logger {
        volatile Logger target;

        SwitchableLogger(Logger target) {
            this.target = target;
        }

        @Override
        public void debug(String msg) {
            target.debug(msg);
        }

        @Override
        public void debug(String format, Object... args) {
            target.debug(format, args);
        }

        @Override
        public void info(String msg) {
            target.info(msg);
        }

        @Override
        public void info(String format, Object... args) {
            target.info(format, args);
        }

        @Override
        public void warn(String msg) {
            target.warn(msg);
        }

        @Override
        public void warn(String format, Object... args) {
            target.warn(format, args);
        }

        @Override
        public void error(String msg) {
            target.error(msg);
        }

        @Override
        public void error(String msg, Throwable error) {
            target.error(msg, error);
        }
    }

    static final class LogcatLogger implements Logger {
        private final String tag;

        LogcatLogger(String tag) {
            this.tag = tag;
        }

        private static String format(String format, Object... args) {
            try {
                return String.format(format, args);
            } catch (RuntimeException e) {
                return format;
            }
        }

        @Override
        public void debug(String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void debug(String format, Object... args) {
            debug(format(format, args));
        }

        @Override
        public void info(String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void info(String format, Object... args) {
            info(format(format, args));
        }

        @Override
        public void warn(String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        @Override
        public void warn(String format, Object... args) {
            warn(format(format, args));
        }

        @Override
        public void error(String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void error(String msg, Throwable error) {
            Log.e(tag, String.valueOf(msg), error);
        }
    }
}
