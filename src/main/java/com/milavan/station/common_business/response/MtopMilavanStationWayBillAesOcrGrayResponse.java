/*
 * Response envelope for the gray-switch query; getData overrides the BaseOutDo accessor to return
 * the stored Result of MtopMilavanStationWayBillAesOcrGrayData, or null before setData.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationWayBillAesOcrGrayResponse extends BaseOutDo {
    private Result<MtopMilavanStationWayBillAesOcrGrayData> data;
    @Override
    public Result<MtopMilavanStationWayBillAesOcrGrayData> getData() {
        return this.data;
    }
    public void setData(Result<MtopMilavanStationWayBillAesOcrGrayData> data) {
        this.data=data;
    }
}
