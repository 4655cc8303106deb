package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of ScanDeliveryDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationScanDeliveryGetResponse extends BaseOutDo {

    private Result<ScanDeliveryDTO> data;

    public void setData(Result<ScanDeliveryDTO> data) {
        this.data = data;
    }

    @Override
    public Result<ScanDeliveryDTO> getData() {
        return this.data;
    }
}
