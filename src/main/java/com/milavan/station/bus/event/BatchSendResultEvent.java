package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a batch send result request. A result that carries no
 * count (the check-in message batch answers only whether it went out) has the count 0.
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
        this(success, 0);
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
