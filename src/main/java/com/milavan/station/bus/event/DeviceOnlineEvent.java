package com.milavan.station.bus.event;

/**
 * Posted for each device-online query: whether a device of the asked kind is online, with the kind
 * ("GPY" or "EDGE_BOX") as the message.
 */
public class DeviceOnlineEvent {
    private final boolean success;
    private final String message;

    public DeviceOnlineEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
