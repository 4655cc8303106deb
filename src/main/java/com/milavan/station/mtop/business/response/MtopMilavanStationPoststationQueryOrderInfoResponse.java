package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.QueryOrderInfoDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of QueryOrderInfoDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationQueryOrderInfoResponse extends BaseOutDo {

    private Result<QueryOrderInfoDTO> data;

    public void setData(Result<QueryOrderInfoDTO> data) {
        this.data = data;
    }

    @Override
    public Result<QueryOrderInfoDTO> getData() {
        return this.data;
    }
}
