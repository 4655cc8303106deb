package com.milavan.station.bus.event;

import com.milavan.station.common_business.model.MBStationComplainLgOrderDTO;

/**
 * Posted on the event bus with the outcome of a complain info request; unset fields stay null.
 */
public class ComplainInfoResult {
    private boolean success;
    private MBStationComplainLgOrderDTO data;
    private Boolean systemError;

    public ComplainInfoResult(boolean success, MBStationComplainLgOrderDTO data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public MBStationComplainLgOrderDTO getData() {
        return data;
    }

    public ComplainInfoResult setData(MBStationComplainLgOrderDTO data) {
        this.data = data;
        return this;
    }

    public ComplainInfoResult setSystemError(Boolean systemError) {
        this.systemError = systemError;
        return this;
    }
}
