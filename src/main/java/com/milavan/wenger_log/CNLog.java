/*
 * Implements XLogImp by formatting each message and forwarding it to the same-named level of
 * com.milavan.android.log.CNLog. printErrStackTrace goes to that library's error level.
 */
package com.milavan.wenger_log;

import android.util.Log;

/**
 * Adapter that forwards XLog calls to the com.milavan.android.log.CNLog printers.
 */
public class CNLog implements XLogImp {

    @Override
    public void d(String tag, String msg, Object... args) {
        // Formats only when arguments are present, so a message passed with no args keeps any
        // literal % characters instead of being run through String.format.
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
        com.milavan.android.log.CNLog.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
        com.milavan.android.log.CNLog.e(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
        com.milavan.android.log.CNLog.i(tag, msg);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }
        // A null format becomes an empty prefix. The logged text is the prefix, two spaces, then
        // the full stack trace from Log.getStackTraceString.
        String msg = (format == null ? "" : format) + "  " + Log.getStackTraceString(tr);
        com.milavan.android.log.CNLog.e(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
        com.milavan.android.log.CNLog.v(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
        com.milavan.android.log.CNLog.w(tag, msg);
    }
}
