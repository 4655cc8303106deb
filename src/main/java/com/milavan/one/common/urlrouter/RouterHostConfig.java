package com.milavan.one.common.urlrouter;

/**
 * The host Weex pages load from, per environment: online, pre-release and daily.
 */
public class RouterHostConfig {

    public String onlineHost;
    public String preHost;
    public String dailyHost;

    public RouterHostConfig(String onlineHost, String preHost, String dailyHost) {
        this.onlineHost = onlineHost;
        this.preHost = preHost;
        this.dailyHost = dailyHost;
    }
}
