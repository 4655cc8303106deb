/*
 * Keeps a Result wrapping SendHomeSignUpResultDTO; setData assigns it and getData, overriding the
 * BaseOutDo accessor, hands back that exact reference, null until it is set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpResultDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationConfirmSignUpResponse extends BaseOutDo {
    private Result<SendHomeSignUpResultDTO> data;

    public void setData(Result<SendHomeSignUpResultDTO> data) {
        this.data = data;
    }

    @Override
    public Result<SendHomeSignUpResultDTO> getData() {
        return data;
    }
}
