/*
 * Holds a Result around a GlobalPopupDTO; the value given to setData is returned unchanged by
 * getData, which overrides BaseOutDo's accessor, and is null beforehand.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanDisplayDoorPopUpWindowResponse extends BaseOutDo {
    private Result<GlobalPopupDTO> data;

    public void setData(Result<GlobalPopupDTO> data) {
        this.data = data;
    }

    @Override
    public Result<GlobalPopupDTO> getData() {
        return this.data;
    }
}
