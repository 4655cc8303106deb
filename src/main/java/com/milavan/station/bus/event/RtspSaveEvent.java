package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a rtsp save request; unset fields stay null.
 */
public class RtspSaveEvent {
    private boolean success;
    private Boolean data;

    public RtspSaveEvent(boolean success, Boolean data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getData() {
        return data;
    }

    public RtspSaveEvent setData(Boolean data) {
        this.data = data;
        return this;
    }
}
