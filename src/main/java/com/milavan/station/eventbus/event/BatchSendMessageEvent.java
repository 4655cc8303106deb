/*
 * Carries a success flag and a count of unsent messages; the one-argument constructor leaves that
 * count at 0.
 */
package com.milavan.station.eventbus.event;

public class BatchSendMessageEvent extends BaseEvent {
    private int unSendMessageCount;

    public BatchSendMessageEvent(boolean isSuccess) {
        super(isSuccess);
    }

    public BatchSendMessageEvent(boolean isSuccess,int unSendMessageCount) {
        super(isSuccess);
        this.unSendMessageCount = unSendMessageCount;
    }

    public int getUnSendMessageCount() {
        return unSendMessageCount;
    }
}
