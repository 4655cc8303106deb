/*
 * Holds a Result of CnStationUserInfo as the payload of a BaseOutDo response, written by setData
 * and read by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.CnStationUserInfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCnaccountPersonalInfoQueryResponse extends BaseOutDo {

    /**
     * Result<CnStationUserInfo>
     **/
    private Result<CnStationUserInfo> data;

    public void setData(
            Result<CnStationUserInfo> data) {
        this.data = data;
    }

    /**
     * Result<CnStationUserInfo>
     **/
    @Override
    public Result<CnStationUserInfo> getData() {
        // Returns the field directly, so the value is null until setData has been called.
        return this.data;
    }

}
