package app.util;

import com.milavan.station.eventbus.event.BaseEvent;

/**
 * Posted when a station check-out has been answered; success means the parcels went out.
 */
public class CheckOutResultEvent extends BaseEvent {
    public CheckOutResultEvent(boolean isSuccess) {
        super(isSuccess);
    }
}
