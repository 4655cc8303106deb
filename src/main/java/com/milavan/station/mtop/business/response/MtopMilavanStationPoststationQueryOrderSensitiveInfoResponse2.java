package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.model.Result;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of GetFindMobileDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse2 extends BaseOutDo {

    private Result<GetFindMobileDTO> data;

    public void setData(Result<GetFindMobileDTO> data) {
        this.data = data;
    }

    @Override
    public Result<GetFindMobileDTO> getData() {
        return this.data;
    }
}
