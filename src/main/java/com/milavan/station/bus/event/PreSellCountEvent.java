package com.milavan.station.bus.event;

import com.milavan.station.common_business.model.CommonCountToWaitData;

public class PreSellCountEvent {
    private boolean success;
    private CommonCountToWaitData data;

    public PreSellCountEvent(boolean success, CommonCountToWaitData data) {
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
