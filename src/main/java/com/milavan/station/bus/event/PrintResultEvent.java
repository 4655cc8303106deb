package com.milavan.station.bus.event;

public class PrintResultEvent {
    private boolean success;
    private String data;
    private String secondData;

    public PrintResultEvent(boolean success, String data, String secondData) {
        this.success = success;
        this.data = data;
        this.secondData = secondData;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }

    public String getSecondData() {
        return secondData;
    }
}
