package com.milavan.station.bus.event;

/**
 * Posted when the home business data (banner, report, messages) arrives; json is that data as a
 * JSON string.
 */
public class BusinessDataJsonEvent {
    private final boolean success;
    private final String json;

    public BusinessDataJsonEvent(boolean success, String json) {
        this.success = success;
        this.json = json;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getJson() {
        return json;
    }
}
