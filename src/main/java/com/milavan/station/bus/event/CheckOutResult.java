package com.milavan.station.bus.event;

public class CheckOutResult {
    private boolean success;

    public CheckOutResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
