package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a check out request; unset fields stay null.
 */
public class CheckOutResult {
    private boolean success;

    public CheckOutResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
