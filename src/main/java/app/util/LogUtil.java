package app.util;

/**
 * Debug log lines (the locus LogUtil, with the names these callers use).
 */
public class LogUtil extends com.milavan.wireless.locus.util.LogUtil {

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
