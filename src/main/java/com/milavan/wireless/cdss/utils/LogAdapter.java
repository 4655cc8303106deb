package com.milavan.wireless.cdss.utils;

/**
 * Where CDSSLogger also sends its lines when the app sets CDSSLogger.sLogAdapter (the app's own
 * log or remote log).
 */
public interface LogAdapter {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    /** A line sampled for remote reporting. */
    void reportLog(String msg);
}
