package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a feedback result request; unset fields stay null.
 */
public class FeedbackResultEvent {
    private boolean success;

    public FeedbackResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
