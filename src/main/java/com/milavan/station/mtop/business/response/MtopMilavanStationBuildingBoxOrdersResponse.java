/*
 * Wraps a ScanDeliveryBuildingBucketInfoDTO in a Result held in one field; setData overwrites it
 * and getData, which overrides BaseOutDo's accessor, returns the current reference, or null before
 * setData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryBuildingBucketInfoDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationBuildingBoxOrdersResponse extends BaseOutDo {
    private Result<ScanDeliveryBuildingBucketInfoDTO> data;

    public void setData(Result<ScanDeliveryBuildingBucketInfoDTO> data) {
        this.data = data;
    }

    @Override
    public Result<ScanDeliveryBuildingBucketInfoDTO> getData() {
        return this.data;
    }
}
