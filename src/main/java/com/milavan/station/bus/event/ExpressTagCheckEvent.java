package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;

/**
 * Posted on the event bus with the outcome of a express tag check request; unset fields stay null.
 */
public class ExpressTagCheckEvent {
    private boolean success;
    private SpayBalanceCheckResultDTO data;
    private String errorCode;

    public ExpressTagCheckEvent(boolean success, SpayBalanceCheckResultDTO data) {
        this.success = success;
        this.data = data;
    }

    public ExpressTagCheckEvent(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public SpayBalanceCheckResultDTO getData() {
        return data;
    }

    public ExpressTagCheckEvent setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }
}
