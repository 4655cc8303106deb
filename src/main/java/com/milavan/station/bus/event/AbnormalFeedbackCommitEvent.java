package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a abnormal feedback commit request; unset fields
 * stay null.
 */
public class AbnormalFeedbackCommitEvent {
    private boolean success;
    private Boolean data;

    public AbnormalFeedbackCommitEvent(boolean success, Boolean data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getData() {
        return data;
    }

    public AbnormalFeedbackCommitEvent setData(Boolean data) {
        this.data = data;
        return this;
    }
}
