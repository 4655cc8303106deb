package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBPoststationPersonalGetResponseData;

/**
 * Posted on the event bus with the outcome of a personal get result request; unset fields stay
 * null.
 */
public class PersonalGetResultEvent {
    private boolean success;
    private MBPoststationPersonalGetResponseData data;

    public PersonalGetResultEvent(boolean success, MBPoststationPersonalGetResponseData data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public MBPoststationPersonalGetResponseData getData() {
        return data;
    }

    public PersonalGetResultEvent setData(MBPoststationPersonalGetResponseData data) {
        this.data = data;
        return this;
    }
}
