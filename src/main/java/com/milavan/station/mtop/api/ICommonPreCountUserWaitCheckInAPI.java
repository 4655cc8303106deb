package com.milavan.station.mtop.api;

/**
 * The requests of CommonPreCountUserWaitCheckInAPI; results come back on the event bus.
 */
public interface ICommonPreCountUserWaitCheckInAPI {
    void requenstPreWaitCheckInCount(String sourceFrom);
}
