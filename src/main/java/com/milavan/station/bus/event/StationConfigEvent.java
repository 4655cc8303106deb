package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a station config request; unset fields stay null.
 */
public class StationConfigEvent {
    private boolean success;
    private String data;
    private String errorMessage;

    public StationConfigEvent(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }

    public StationConfigEvent setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
