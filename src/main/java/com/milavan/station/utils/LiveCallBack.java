package com.milavan.station.utils;

/**
 * Callback that receives one integer message code through a single method.
 */
public interface LiveCallBack {
    void onMessageCallback(int msg);
}
