/*
 * Response wrapper whose payload is a Result with a Boolean model, stored by setData and returned
 * by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceModifyStationOrderResponse extends BaseOutDo {

    private Result<Boolean> data;

    public void setData(Result<Boolean> data){
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return data;
    }
}
