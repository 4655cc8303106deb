package com.milavan.station.common_business.request.deprecated.api;

/**
 * Asks for the signed-in user's station; the answer is posted on the EventBus.
 */
public interface StationInfoQueryApi {
    void queryStationInfo();
}
