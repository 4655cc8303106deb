package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.Result;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of MBNewCommonMailMultipleData; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationQueryMultiPkgOrderListResponse extends BaseOutDo {

    private Result<MBNewCommonMailMultipleData> data;

    public void setData(Result<MBNewCommonMailMultipleData> data) {
        this.data = data;
    }

    @Override
    public Result<MBNewCommonMailMultipleData> getData() {
        return this.data;
    }
}
