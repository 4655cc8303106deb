package com.milavan.android.infc;

/**
 * Where the cabinet link writes its log; set through InfcLogUtils.setLogger.
 */
public interface InfcLogger {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
