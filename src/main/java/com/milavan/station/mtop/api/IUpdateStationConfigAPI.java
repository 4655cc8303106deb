package com.milavan.station.mtop.api;

/**
 * The requests of UpdateStationConfigAPI; results come back on the event bus.
 */
public interface IUpdateStationConfigAPI {
    void updateStationConfigByKey(String featureKey, String newValue);
}
