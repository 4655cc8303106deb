/*
 * Holds a Result of SendHomeSignUpCommonResultDTO as its only state; setData overwrites it and the
 * overriding getData returns the latest reference, or null before any setData call.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpCommonResultDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationConfirmSignUpCommonResponse extends BaseOutDo {
    private Result<SendHomeSignUpCommonResultDTO> data;

    public void setData(Result<SendHomeSignUpCommonResultDTO> data) {
        this.data = data;
    }

    @Override
    public Result<SendHomeSignUpCommonResultDTO> getData() {
        return data;
    }
}
