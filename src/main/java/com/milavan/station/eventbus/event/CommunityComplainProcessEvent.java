/*
 * Carries a Long result and, in a separate field, an MtopErrorEvent. The error is not copied into
 * the inherited code and message unless copyProperties is called.
 */
package com.milavan.station.eventbus.event;

public class CommunityComplainProcessEvent extends BaseEvent {
    private Long result;
    private MtopErrorEvent errorEvent;
    public CommunityComplainProcessEvent(boolean isSuccess, Long result, MtopErrorEvent errorEvent) {
        super(isSuccess);
        this.result = result;
        this.errorEvent = errorEvent;
    }

    public Long getResult() {
        return result;
    }

    public MtopErrorEvent getErrorEvent() {
        return errorEvent;
    }
}
