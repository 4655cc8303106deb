package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.CnPrePlanPopupData;

/**
 * Posted on the event bus with the outcome of a pre plan popup request; unset fields stay null.
 */
public class PrePlanPopupEvent {
    private CnPrePlanPopupData prePlanPopupData;
    private boolean success;

    public PrePlanPopupEvent(boolean success) {
        this.success = success;
    }

    public PrePlanPopupEvent setPrePlanPopupData(CnPrePlanPopupData prePlanPopupData) {
        this.prePlanPopupData = prePlanPopupData;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public CnPrePlanPopupData getPrePlanData() {
        return prePlanPopupData;
    }
}
