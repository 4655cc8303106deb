package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a get transform right request; unset fields stay
 * null.
 */
public class GetTransformRightEvent {
    private boolean success;
    private Boolean data;

    public GetTransformRightEvent(boolean success, Boolean data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getData() {
        return data;
    }

    public GetTransformRightEvent setData(Boolean data) {
        this.data = data;
        return this;
    }
}
