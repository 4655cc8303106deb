/*
 * Extends BaseOutDo and narrows getData to a Result wrapping one CNMainPageDataDTO, stored and
 * read back unchanged through setData and getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.CNMainPageDataDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationGetMainPageDataResponse extends BaseOutDo {

    private Result<CNMainPageDataDTO> data;

    @Override
    public Result<CNMainPageDataDTO> getData() {
        return this.data;
    }

    public void setData(Result<CNMainPageDataDTO> data) {
        this.data = data;
    }
}
