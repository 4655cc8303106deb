package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.PhoneBussinessData;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a phone business data request; unset fields stay
 * null.
 */
public class PhoneBusinessDataEvent {
    private boolean success;
    private List<PhoneBussinessData> data;

    public PhoneBusinessDataEvent(boolean success, List<PhoneBussinessData> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<PhoneBussinessData> getData() {
        return data;
    }

    public PhoneBusinessDataEvent setData(List<PhoneBussinessData> data) {
        this.data = data;
        return this;
    }
}
