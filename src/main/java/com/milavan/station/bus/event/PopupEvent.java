package com.milavan.station.bus.event;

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
