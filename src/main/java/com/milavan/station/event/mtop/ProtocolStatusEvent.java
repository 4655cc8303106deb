package com.milavan.station.event.mtop;

/**
 * The user's face verification protocol status: 1 agreed, anything else not agreed (also when the
 * query failed).
 */
public class ProtocolStatusEvent {
    private final int status;

    public ProtocolStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
