/*
 * Typed response for looking up station info by user id. Its getData override returns a Result
 * holding a CnStationInfoData, which stays null until setData stores one.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse extends BaseOutDo {
    private Result<CnStationInfoData> data;

    public void setData(Result<CnStationInfoData> data) {
        this.data = data;
    }

    @Override
    public Result<CnStationInfoData> getData() {
        return data;
    }
}
