/*
 * Sink that IOTLogUtils hands every line to once it is installed; writeFile receives exactly the
 * type, pageName and msg given to IOTLogUtils.writeFile.
 */
package com.milavan.cabinet.iot.common.log;

/**
 * Where {@link IOTLogUtils} writes its lines.
 */
public interface IOTLogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, Throwable throwable);

    void v(String tag, String msg);

    void writeFile(String type, String pageName, String msg);
}
