/*
 * Holds two flags, the inherited isSuccess and a separate isBizSuccess, both set in the
 * constructor and read independently.
 */
package com.milavan.station.eventbus.event;

public class CommitOrderExceptionFeedbackInfoEvent extends BaseEvent {
    private boolean isBizSuccess;

    public CommitOrderExceptionFeedbackInfoEvent(boolean isSuccess, boolean isBizSuccess) {
        super(isSuccess);

        this.isBizSuccess = isBizSuccess;
    }

    public boolean isBizSuccess() {
        return isBizSuccess;
    }
}
