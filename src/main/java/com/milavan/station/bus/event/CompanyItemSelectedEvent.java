package com.milavan.station.bus.event;

/**
 * Posted on the event bus when a company is picked from its list: the position in the list and the item.
 */
public class CompanyItemSelectedEvent {
    private final boolean success;
    private final String position;
    private final String data;

    public CompanyItemSelectedEvent(boolean success, String position, String data) {
        this.success = success;
        this.position = position;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getPosition() {
        return position;
    }

    public String getData() {
        return data;
    }
}
