package com.milavan.station.bus.event;

public class WifiUploadEvent {
    private boolean success;

    public WifiUploadEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
