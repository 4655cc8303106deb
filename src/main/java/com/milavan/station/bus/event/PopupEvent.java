package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a popup request; unset fields stay null.
 */
public class PopupEvent {
    private String data;

    public PopupEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public PopupEvent setData(String data) {
        this.data = data;
        return this;
    }
}
