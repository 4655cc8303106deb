/*
 * Holds a Result wrapping a GlobalPopupDTO as this response's payload; setData stores it and the
 * getData override returns that same reference through the BaseOutDo type.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class AccountCheckPopResponse extends BaseOutDo {
    private Result<GlobalPopupDTO> data;

    public void setData(Result<GlobalPopupDTO> data) {
        this.data = data;
    }

    @Override
    public Result<GlobalPopupDTO> getData() {
        return data;
    }
}
