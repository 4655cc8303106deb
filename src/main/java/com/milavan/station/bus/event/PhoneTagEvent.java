package com.milavan.station.bus.event;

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
