package com.milavan.station.mtop.api;

/**
 * The requests of QueryStationComplainConfigAPI; results come back on the event bus.
 */
public interface IQueryStationComplainConfigAPI {
    void getComplainConfig();
}
