/*
 * Contract for the sinks behind XLog: one method per level (d, e, i, v, w) taking a format and
 * optional args, plus printErrStackTrace for throwables.
 */
package com.milavan.wenger_log;

public interface XLogImp {
    void d(String tag, String msg, Object... args);

    void e(String tag, String msg, Object... args);

    void i(String tag, String msg, Object... args);

    void printErrStackTrace(String tag, Throwable tr, String format, Object... args);

    void v(String tag, String msg, Object... args);

    void w(String tag, String msg, Object... args);
}
