package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ScanReceiveDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of ScanReceiveDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationScanReceiveGetResponse extends BaseOutDo {

    private Result<ScanReceiveDTO> data;

    public void setData(Result<ScanReceiveDTO> data) {
        this.data = data;
    }

    @Override
    public Result<ScanReceiveDTO> getData() {
        return this.data;
    }
}
