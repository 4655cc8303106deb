package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.CNStationMonthOrderMtopData;

/**
 * Posted on the event bus with the outcome of a month pick order request; unset fields stay null.
 */
public class MonthPickOrderEvent {
    private boolean success;
    private CNStationMonthOrderMtopData data;
    private Object errorMessage;

    public MonthPickOrderEvent(boolean success, CNStationMonthOrderMtopData data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public CNStationMonthOrderMtopData getData() {
        return data;
    }

    public MonthPickOrderEvent setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
