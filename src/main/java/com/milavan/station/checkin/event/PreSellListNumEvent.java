/*
 * Event that carries the outcome of a pre-sell list count, either as a wait-count data model or as
 * a plain int result. Each constructor fills only one payload, so the other one reads as null or
 * zero.
 */
package com.milavan.station.checkin.event;

import com.milavan.station.common_business.model.CommonCountToWaitData;

import com.milavan.station.eventbus.event.BaseEvent;

public class PreSellListNumEvent extends BaseEvent {

    private int result;
    private CommonCountToWaitData mPreSellData;


    public PreSellListNumEvent(boolean success, CommonCountToWaitData model){
        super(success);
        this.mPreSellData = model;

    }
    public PreSellListNumEvent(boolean success, int result) {
        super(success);
        this.result = result;
    }


    public int getResult() {
        return result;
    }

    public CommonCountToWaitData getmPreSellData() {
        return mPreSellData;
    }
}
