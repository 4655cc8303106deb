package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;
import java.util.List;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of List of ScanDeliveryV2DTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationSendHomeSearchOrderResponse extends BaseOutDo {

    private Result<List<ScanDeliveryV2DTO>> data;

    public void setData(Result<List<ScanDeliveryV2DTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<ScanDeliveryV2DTO>> getData() {
        return this.data;
    }
}
