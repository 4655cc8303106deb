package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

/**
 * Posted on the event bus with the outcome of a complain detail request; unset fields stay null.
 */
public class ComplainDetailEvent {
    private MBStationComplainOrderDTO detail;
    private Object data;
    private boolean success;
    private Object errorMessage;

    public ComplainDetailEvent(boolean success, MBStationComplainOrderDTO detail) {
        this.success = success;
        this.detail = detail;
    }

    public MBStationComplainOrderDTO getDetail() {
        return detail;
    }

    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public ComplainDetailEvent setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
