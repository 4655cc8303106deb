package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.MBPoststationPersonalGetResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of MBPoststationPersonalGetResponseData; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationPersonalGetResponse extends BaseOutDo {

    private Result<MBPoststationPersonalGetResponseData> data;

    public void setData(Result<MBPoststationPersonalGetResponseData> data) {
        this.data = data;
    }

    @Override
    public Result<MBPoststationPersonalGetResponseData> getData() {
        return this.data;
    }
}
