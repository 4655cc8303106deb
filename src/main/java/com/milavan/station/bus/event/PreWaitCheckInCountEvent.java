package com.milavan.station.bus.event;

import com.milavan.station.common_business.model.CommonCountToWaitData;

/**
 * Posted on the event bus with the outcome of a pre wait check in count request; unset fields stay
 * null.
 */
public class PreWaitCheckInCountEvent {
    private boolean success;
    private CommonCountToWaitData data;

    public PreWaitCheckInCountEvent(boolean success, CommonCountToWaitData data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public CommonCountToWaitData getData() {
        return data;
    }
}
