package app.util;

import com.milavan.station.eventbus.event.BaseEvent;

/**
 * Result of a signing/credentials request (upload policy, log token), posted on the EventBus.
 */
public class ComplainResultEvent extends BaseEvent {
    private final Object model;

    public ComplainResultEvent(boolean isSuccess, Object model) {
        super(isSuccess);
        this.model = model;
    }

    public Object getModel() {
        return model;
    }
}
