package com.selrovel.protocol.log;

/**
 * Log sink of the LWP client. The format forms take String.format patterns.
 */
public interface Logger {

    void debug(String msg);

    void debug(String format, Object... args);

    void info(String msg);

    void info(String format, Object... args);

    void warn(String msg);

    void warn(String format, Object... args);

    void error(String msg);

    void error(String msg, Throwable error);
}
