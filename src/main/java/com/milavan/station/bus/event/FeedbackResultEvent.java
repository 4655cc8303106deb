package com.milavan.station.bus.event;

public class FeedbackResultEvent {
    private boolean success;

    public FeedbackResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
