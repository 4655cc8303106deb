// Stand-in for the mPaaS logging API's trace logger interface (not served by any registry).
package com.alipay.mobile.common.logging.api.trace;

public interface TraceLogger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable t);

    void warn(String tag, String msg, Throwable tr);

    void error(String tag, String msg);

    void error(String tag, Throwable t);

    void error(String tag, String msg, Throwable tr);

    void print(String tag, String msg);

    void print(String tag, Throwable tr);
}
