/*
 * Typed response for a batch send-message call. It extends BaseOutDo and overrides getData to
 * return a Result holding an Integer, which stays null until setData is called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceBatchSendMessageResponse extends BaseOutDo {
    private Result<Integer> data;

    public void setData(Result<Integer> data) {
        this.data = data;
    }

    @Override
    public Result<Integer> getData() {
        return data;
    }
}
