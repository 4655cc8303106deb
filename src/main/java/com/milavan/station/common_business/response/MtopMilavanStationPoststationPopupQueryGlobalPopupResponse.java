/*
 * Wraps a Result of GlobalPopupDTO as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationPopupQueryGlobalPopupResponse extends BaseOutDo {
    private Result<GlobalPopupDTO> data;

    public void setData(Result<GlobalPopupDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference, null until setData
     * runs.
     */
    @Override
    public Result<GlobalPopupDTO> getData() {
        return data;
    }
}
