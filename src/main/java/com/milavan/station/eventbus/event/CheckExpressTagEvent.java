/*
 * Holds the success flag together with a SpayBalanceCheckResultDTO, set once in the constructor
 * and read through getData.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;

public class CheckExpressTagEvent extends BaseEvent {

    private SpayBalanceCheckResultDTO data;

    public SpayBalanceCheckResultDTO getData() {
        return data;
    }

    public CheckExpressTagEvent(boolean isSuccess, SpayBalanceCheckResultDTO data) {
        super(isSuccess);
        this.data = data;
    }
}
