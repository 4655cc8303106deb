package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a re send message request; unset fields stay null.
 */
public class ReSendMessageResult {
    private boolean success;
    private String data;
    private Boolean systemError;

    public ReSendMessageResult(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public ReSendMessageResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }

    public ReSendMessageResult setData(String data) {
        this.data = data;
        return this;
    }

    public boolean isSystemError() {
        return Boolean.TRUE.equals(systemError);
    }

    public ReSendMessageResult setSystemError(Boolean systemError) {
        this.systemError = systemError;
        return this;
    }
}
