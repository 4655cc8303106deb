package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;

/**
 * Posted on the event bus with the outcome of a msg detail request; unset fields stay null.
 */
public class MsgDetailResult {
    private boolean success;
    private MBStationMessageDTO data;

    public MsgDetailResult(boolean success, MBStationMessageDTO data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public MBStationMessageDTO getData() {
        return data;
    }

    public MsgDetailResult setData(MBStationMessageDTO data) {
        this.data = data;
        return this;
    }
}
