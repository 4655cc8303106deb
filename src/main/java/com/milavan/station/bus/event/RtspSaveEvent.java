package com.milavan.station.bus.event;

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
