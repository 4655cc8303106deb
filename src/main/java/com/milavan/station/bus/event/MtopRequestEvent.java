package com.milavan.station.bus.event;

public class MtopRequestEvent {
    private Integer requestType;

    public Integer getRequestType() {
        return requestType;
    }
}
