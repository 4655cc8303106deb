/*
 * Carries the outcome of a complaint submit: the success flag, a Long result and a
 * MtopFailureEvent as data, with an error description added afterwards. The setters return this so
 * they can be chained onto the constructor.
 */
package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a complain submit request; unset fields stay null.
 */
public class ComplainSubmitEvent {
    private Long result;
    private Object message;
    private boolean success;
    private MtopFailureEvent data;
    private Object errorDescription;

    public ComplainSubmitEvent(boolean success, Long result, MtopFailureEvent data) {
        this.success = success;
        this.result = result;
        this.data = data;
    }

    public Long getResult() {
        return result;
    }

    public Object getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public MtopFailureEvent getData() {
        return data;
    }

    public ComplainSubmitEvent setData(MtopFailureEvent data) {
        this.data = data;
        return this;
    }

    public ComplainSubmitEvent setErrorDescription(Object errorDescription) {
        this.errorDescription = errorDescription;
        return this;
    }
}
