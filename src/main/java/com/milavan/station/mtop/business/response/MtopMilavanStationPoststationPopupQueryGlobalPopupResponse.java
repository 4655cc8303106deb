/*
 * Holds a reply as a Result wrapping a GlobalPopupDTO, set through setData and returned by the
 * overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.GlobalPopupDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationPopupQueryGlobalPopupResponse extends BaseOutDo {

    /**
     * Null until setData is called.
     */
    private Result<GlobalPopupDTO> data;

    public void setData(Result<GlobalPopupDTO> data) {
        this.data = data;
    }

    @Override
    public Result<GlobalPopupDTO> getData() {
        return this.data;
    }
}
