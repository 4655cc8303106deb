package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a mark read request; unset fields stay null.
 */
public class MarkReadResult {
    private boolean success;
    private Boolean data;

    public MarkReadResult(boolean success, Boolean data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getData() {
        return data;
    }

    public MarkReadResult setData(Boolean data) {
        this.data = data;
        return this;
    }
}
