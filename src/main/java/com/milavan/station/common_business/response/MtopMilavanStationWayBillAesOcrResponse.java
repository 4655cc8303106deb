/*
 * Response envelope for the waybill recognition call; getData returns the stored Result of
 * MtopMilavanStationWayBillAesOcrData, or null before setData.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationWayBillAesOcrResponse extends BaseOutDo {
    private Result<MtopMilavanStationWayBillAesOcrData> data;
    @Override
    public Result<MtopMilavanStationWayBillAesOcrData> getData() {
        return this.data;
    }
    public void setData(Result<MtopMilavanStationWayBillAesOcrData> data) {
        this.data=data;
    }
}
