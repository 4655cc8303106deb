package com.milavan.station.ads.engine.log;

/** Where the ads engine writes its log. */
public interface IAdsLog {
    void d(String tag, String text);

    void i(String tag, String text);

    void w(String tag, String text);

    void w(String tag, String text, Exception e);

    void e(String tag, String text);

    void e(String tag, String text, Exception e);
}
