/*
 * Holds the response for an order count call: it extends BaseOutDo and narrows getData to a Result
 * wrapping one CNStationOrderCountRes, which is null until setData stores it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.CNStationOrderCountRes;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceGetStationOrderCountResponse extends BaseOutDo {

    private Result<CNStationOrderCountRes> data;

    @Override
    public Result<CNStationOrderCountRes> getData() {
        return this.data;
    }

    public void setData(Result<CNStationOrderCountRes> data) {
        this.data = data;
    }
}
