/*
 * Carries a Result of BaseCommonDTO as its single field; setData replaces it and the overriding
 * getData returns it to callers that see only BaseOutDo.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BaseCommonDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationBaseCommonResponse extends BaseOutDo {
    private Result<BaseCommonDTO> data;

    public void setData(Result<BaseCommonDTO> data) {
        this.data = data;
    }

    @Override
    public Result<BaseCommonDTO> getData() {
        return data;
    }
}
