/*
 * Wraps a Result holding a List of SpayStaExpressRelationDTO as the payload of a BaseOutDo
 * response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationQueryCompanyExpressListResponse extends BaseOutDo {
    private Result<List<SpayStaExpressRelationDTO>> data;

    /**
     * Keeps the given reference without copying, so later changes to that Result or list show
     * through getData, which returns null until this is called.
     */
    public void setData(Result<List<SpayStaExpressRelationDTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<SpayStaExpressRelationDTO>> getData() {
        return data;
    }
}
