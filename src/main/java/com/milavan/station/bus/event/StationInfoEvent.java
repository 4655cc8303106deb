/*
 * Carries station info with a Boolean that the constructor copies into both the success flag and a
 * separately readable field; an error code can be chained on afterwards.
 */
package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.response.CnStationInfoData;

/**
 * Posted on the event bus with the outcome of a station info request; unset fields stay null.
 */
public class StationInfoEvent {
    private boolean success;
    private CnStationInfoData data;
    private String errorCode;
    private Boolean booleanValue;

    public StationInfoEvent(CnStationInfoData data, Boolean booleanValue) {
        this.data = data;
        // Unboxes booleanValue, so a null argument throws a NullPointerException here.
        this.success = booleanValue;
        this.booleanValue = booleanValue;
    }

    public boolean isSuccess() {
        return success;
    }

    public CnStationInfoData getData() {
        return data;
    }

    public StationInfoEvent setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    /**
     * Changes only the readable field; isSuccess keeps the value given to the constructor.
     */
    public StationInfoEvent setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
        return this;
    }
}
