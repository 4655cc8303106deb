/*
 * Holds a reply as a Result wrapping a List of SpayStaExpressRelationDTO, stored by setData and
 * returned by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationQueryCompanyExpressListResponse extends BaseOutDo {

    /**
     * No empty default exists, so this is null before setData runs.
     */
    private Result<List<SpayStaExpressRelationDTO>> data;

    public void setData(Result<List<SpayStaExpressRelationDTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<SpayStaExpressRelationDTO>> getData() {
        return this.data;
    }
}
