/*
 * Stores a Result wrapping SendHomeSignUpByInstanceIdListResultDTO; setData assigns the single
 * field and getData, which overrides the BaseOutDo accessor, returns that same reference, or null
 * if never set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationConfirmSignUpByInstanceIdListResponse extends BaseOutDo {
    private Result<SendHomeSignUpByInstanceIdListResultDTO> data;

    public void setData(Result<SendHomeSignUpByInstanceIdListResultDTO> data) {
        this.data = data;
    }

    @Override
    public Result<SendHomeSignUpByInstanceIdListResultDTO> getData() {
        return data;
    }
}
