package com.milavan.station.mtop.api;

/**
 * The requests of QueryStationConfigAPI; results come back on the event bus.
 */
public interface IQueryStationConfigAPI {
    void queryStationConfigByKey(String key);
}
