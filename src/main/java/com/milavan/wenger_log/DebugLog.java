/*
 * The XLogImp that XLog starts with. Each method formats its message the same way CNLog does but
 * sends it nowhere, so XLog calls produce no output until another implementation is set.
 */
package com.milavan.wenger_log;

import android.util.Log;

public class DebugLog implements XLogImp {

    @Override
    public void d(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            // Formatting still runs here, so a pattern that does not match its arguments throws
            // even though nothing is logged.
            msg = String.format(msg, args);
        }
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }
        // Builds the same prefix-plus-stack-trace text as CNLog, including the cost of rendering
        // the trace.
        String msg = (format == null ? "" : format) + "  " + Log.getStackTraceString(tr);
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(msg, args);
        }
    }
}
