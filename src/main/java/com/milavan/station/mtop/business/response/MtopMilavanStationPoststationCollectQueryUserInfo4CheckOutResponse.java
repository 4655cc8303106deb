/*
 * Holds a Result of CheckOutUserTagDTO as the payload of a BaseOutDo response; setData stores it
 * and getData returns it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.CheckOutUserTagDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQueryUserInfo4CheckOutResponse extends BaseOutDo {

    private Result<CheckOutUserTagDTO> data;

    public void setData(Result<CheckOutUserTagDTO> data) {
        this.data = data;
    }

    /**
     * The value is null until setData has been called.
     */
    @Override
    public Result<CheckOutUserTagDTO> getData() {
        return this.data;
    }
}
