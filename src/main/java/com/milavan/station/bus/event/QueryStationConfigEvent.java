package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a query station config request; unset fields stay
 * null.
 */
public class QueryStationConfigEvent {
    private boolean success;
    private String data;
    private Boolean systemError;

    public QueryStationConfigEvent(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }

    public QueryStationConfigEvent setData(String data) {
        this.data = data;
        return this;
    }

    public QueryStationConfigEvent setSystemError(Boolean systemError) {
        this.systemError = systemError;
        return this;
    }
}
