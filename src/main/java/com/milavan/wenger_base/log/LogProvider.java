package com.milavan.wenger_base.log;

/**
 * Where {@link WLog} writes its lines.
 */
public interface LogProvider {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
