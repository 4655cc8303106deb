package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a print result request; unset fields stay null.
 */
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
