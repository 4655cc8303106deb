package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.StationBusinessInfoDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of StationBusinessInfoDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationProductGetStationBusinessInfoResponse extends BaseOutDo {

    private Result<StationBusinessInfoDTO> data;

    public void setData(Result<StationBusinessInfoDTO> data) {
        this.data = data;
    }

    @Override
    public Result<StationBusinessInfoDTO> getData() {
        return this.data;
    }
}
