package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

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
