package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a unread message count request; unset fields stay
 * null.
 */
public class UnreadMessageCountEvent {
    private boolean success;
    private Integer data;

    public UnreadMessageCountEvent(boolean success, Integer data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Integer getData() {
        return data;
    }

    public UnreadMessageCountEvent setData(Integer data) {
        this.data = data;
        return this;
    }
}
