/*
 * Static facade that forwards every log call to one replaceable XLogImp, which starts as DebugLog.
 * Calling setXLogImp here or in XLogInitializer swaps it for all later callers.
 */
package com.milavan.wenger_log;

public class XLog {

    /**
     * May be set to null, in which case every method below drops the call silently.
     */
    private static XLogImp sLogImp = new DebugLog();

    private XLog(){}

    public static void d(String tag, String msg, Object... args) {
        if (sLogImp != null) {
            sLogImp.d(tag, msg, args);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (sLogImp != null) {
            sLogImp.e(tag, msg, args);
        }
    }

    public static XLogImp getImpl() {
        return sLogImp;
    }

    public static void i(String tag, String msg, Object... args) {
        if (sLogImp != null) {
            sLogImp.i(tag, msg, args);
        }
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format,
                                          Object... args) {
        if (sLogImp != null) {
            sLogImp.printErrStackTrace(tag, tr, format, args);
        }
    }

    /**
     * Replaces the sink for all callers at once, with no checks.
     */
    public static void setXLogImp(XLogImp logImp) {
        XLog.sLogImp = logImp;
    }

    public static void v(String tag, String msg, Object... args) {
        if (sLogImp != null) {
            sLogImp.v(tag, msg, args);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (sLogImp != null) {
            sLogImp.w(tag, msg, args);
        }
    }

}
