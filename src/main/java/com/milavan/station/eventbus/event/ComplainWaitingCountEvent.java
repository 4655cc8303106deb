/*
 * Carries the success flag and an int message count, both fixed at construction.
 */
package com.milavan.station.eventbus.event;

public class ComplainWaitingCountEvent extends  BaseEvent {
    private int messageCount;

    public ComplainWaitingCountEvent(boolean isSuccess, int messageCount) {
        super(isSuccess);
        this.messageCount = messageCount;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
