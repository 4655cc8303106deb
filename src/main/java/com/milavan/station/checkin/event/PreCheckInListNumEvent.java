/*
 * Event that carries the outcome of a pre-check-in list count, either as a wait-count data model
 * or as a plain int result. Each constructor fills only one payload, so the other one reads as
 * null or zero.
 */
package com.milavan.station.checkin.event;

import com.milavan.station.common_business.model.CommonCountToWaitData;

import com.milavan.station.eventbus.event.BaseEvent;

public class PreCheckInListNumEvent extends BaseEvent {

    private CommonCountToWaitData mToWaitData;

    private int result;

    public PreCheckInListNumEvent(boolean success, CommonCountToWaitData model){
        super(success);
        this.mToWaitData = model;

    }
    public PreCheckInListNumEvent(boolean success, int result) {
        super(success);
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public CommonCountToWaitData getmToWaitData() {
        return mToWaitData;
    }
}
