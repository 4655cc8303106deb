/*
 * Carries only the success flag and the error fields inherited from BaseEvent.
 */
package com.milavan.station.eventbus.event;

public class CustomReceiveBatchFinishEvent extends BaseEvent {
    public CustomReceiveBatchFinishEvent(boolean isSuccess) {
        super(isSuccess);
    }
}
