package com.milavan.station.mtop.api;

/**
 * The requests of CheckExpressTagAPI; results come back on the event bus.
 */
public interface ICheckExpressTagAPI {
    void checkExpressTag(long id, String mailNo);
}
