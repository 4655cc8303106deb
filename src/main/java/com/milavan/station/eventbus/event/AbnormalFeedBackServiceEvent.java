/*
 * Carries only the success flag and the error fields it inherits from BaseEvent.
 */
package com.milavan.station.eventbus.event;

public class AbnormalFeedBackServiceEvent extends BaseEvent {
    public AbnormalFeedBackServiceEvent(boolean isSuccess) {
        super(isSuccess);
    }
}
