package com.milavan.station.mtop.api;

/**
 * The requests of QueryStationInfoAPI; results come back on the event bus.
 */
public interface IQueryStationInfoAPI {
    void getStationInfo();
}
