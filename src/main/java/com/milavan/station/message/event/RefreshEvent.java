package com.milavan.station.message.event;

import com.milavan.station.eventbus.event.BaseEvent;

/**
 * Posted after an operation changed station data (for example a pick-up from the super search);
 * every presenter receives it and reloads its data (BasePresenter.refreshData).
 */
public class RefreshEvent extends BaseEvent {

    public RefreshEvent(String message, boolean isSuccess) {
        super(isSuccess);
        setMessage(message);
    }
}
