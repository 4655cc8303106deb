package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ScanToSignUpRecommendDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of ScanToSignUpRecommendDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationSignUpRecommendResponse extends BaseOutDo {

    private Result<ScanToSignUpRecommendDTO> data;

    public void setData(Result<ScanToSignUpRecommendDTO> data) {
        this.data = data;
    }

    @Override
    public Result<ScanToSignUpRecommendDTO> getData() {
        return this.data;
    }
}
