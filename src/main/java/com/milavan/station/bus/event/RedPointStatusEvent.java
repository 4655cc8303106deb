package com.milavan.station.bus.event;

public class RedPointStatusEvent {
    private boolean success;

    public RedPointStatusEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
