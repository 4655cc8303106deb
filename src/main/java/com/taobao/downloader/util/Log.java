/*
 * Thin wrapper over android.util.Log that prefixes each tag with Downloader. and fills in {} marks
 * before logging; error passes the throwable on and does not format the message.
 */
package com.taobao.downloader.util;

/**
 * Logging of the downloader. Messages may hold "{}" marks, filled in order from args.
 */
public class Log {
    private static final String PREFIX = "Downloader.";

    public static void debug(String tag, String msg, Object... args) {
        android.util.Log.d(PREFIX + tag, format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        android.util.Log.w(PREFIX + tag, format(msg, args));
    }

    public static void error(String tag, String msg, Throwable e) {
        android.util.Log.e(PREFIX + tag, msg, e);
    }

    static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int at;
        // Marks are filled left to right; spare args are dropped and spare marks stay. Example: "a
        // {} b {}" with the single arg 1 gives "a 1 b {}".
        while (i < args.length && (at = msg.indexOf("{}", from)) >= 0) {
            sb.append(msg, from, at).append(args[i++]);
            from = at + 2;
        }
        sb.append(msg.substring(from));
        return sb.toString();
    }
}
