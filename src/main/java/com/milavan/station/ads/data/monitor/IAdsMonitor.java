package com.milavan.station.ads.data.monitor;

/** Receives the ads engine's error reports: error type, the step it happened in, and a message. */
public interface IAdsMonitor {
    void errorMonitor(String errorType, String step, String message);
}
