package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a batch send result request; unset fields stay null.
 */
public class BatchSendResultEvent {
    private boolean success;
    private Integer data;
    private String errorMessage;

    public BatchSendResultEvent(boolean success, Integer data) {
        this.success = success;
        this.data = data;
    }

    public BatchSendResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public Integer getData() {
        return data;
    }

    public BatchSendResultEvent withErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
