/*
 * Extends BaseOutDo and narrows getData to a Result wrapping a List of CourierDTO, which stays
 * null until setData is called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.CourierDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationQueryCompanyCourierListResponse extends BaseOutDo {

    private Result<List<CourierDTO>> data;

    @Override
    public Result<List<CourierDTO>> getData() {
        return this.data;
    }

    public void setData(Result<List<CourierDTO>> data) {
        this.data = data;
    }
}
