package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a mtop request request; unset fields stay null.
 */
public class MtopRequestEvent {
    private Integer requestType;

    public Integer getRequestType() {
        return requestType;
    }
}
