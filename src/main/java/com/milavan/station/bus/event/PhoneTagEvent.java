package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a phone tag request; unset fields stay null.
 */
public class PhoneTagEvent {
    private boolean success;
    private String data;

    public PhoneTagEvent(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
