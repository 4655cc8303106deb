package app.util;

import com.milavan.station.eventbus.event.BaseEvent;

/**
 * Result of a pick-up (check-out) of one or more parcels: the request's success, the check-out's
 * own success, the server's message and whether the failure was a system (network) error.
 */
public class PickUpResultEvent extends BaseEvent {
    private final boolean isPickUpSuccess;

    public PickUpResultEvent(boolean isSuccess, boolean isPickUpSuccess, String message, boolean isSystemError) {
        super(isSuccess);
        this.isPickUpSuccess = isPickUpSuccess;
        this.message = message;
        this.isSystemError = isSystemError;
    }

    public boolean isPickUpSuccess() {
        return isPickUpSuccess;
    }
}
