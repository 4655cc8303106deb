package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a red point status request; unset fields stay null.
 */
public class RedPointStatusEvent {
    private boolean success;

    public RedPointStatusEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
