/*
 * Stores a Result of CommonPreWhDTO as the payload of a BaseOutDo response, set by setData and
 * returned as is by getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.CommonPreWhDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQuery4CheckInByUserResponse extends BaseOutDo {

    private Result<CommonPreWhDTO> data;

    public void setData(Result<CommonPreWhDTO> data) {
        this.data = data;
    }

    /**
     * Null until setData has been called.
     */
    @Override
    public Result<CommonPreWhDTO> getData() {
        return this.data;
    }
}
