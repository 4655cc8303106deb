package com.milavan.station.mtop.api;

/**
 * The requests of ScanToSignForAPI; results come back on the event bus.
 */
public interface IScanToSignForAPI {
    void requestRecommend(String mailNo);
}
