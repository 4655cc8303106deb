package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a wifi upload request; unset fields stay null.
 */
public class WifiUploadEvent {
    private boolean success;

    public WifiUploadEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
