package com.milavan.station.mtop.api;

/**
 * The requests of SaveRtspAPI; results come back on the event bus.
 */
public interface ISaveDetectAPI {
    void saveDetectInfo(int port, String ip, boolean isFinished, String sourceFrom);
}
