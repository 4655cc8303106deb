package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.RtspDetectCheckDTO;

/**
 * Posted on the event bus with the outcome of a rtsp detect check request; unset fields stay null.
 */
public class RtspDetectCheckEvent {
    private boolean success;
    private RtspDetectCheckDTO data;
    private Object errorMessage;

    public RtspDetectCheckEvent(boolean success, RtspDetectCheckDTO data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public RtspDetectCheckDTO getData() {
        return data;
    }

    public RtspDetectCheckEvent setData(RtspDetectCheckDTO data) {
        this.data = data;
        return this;
    }

    public RtspDetectCheckEvent setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
