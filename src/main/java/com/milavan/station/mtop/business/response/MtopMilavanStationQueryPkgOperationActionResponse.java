package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.QueryPkgOperationActionDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of QueryPkgOperationActionDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationQueryPkgOperationActionResponse extends BaseOutDo {

    private Result<QueryPkgOperationActionDTO> data;

    public void setData(Result<QueryPkgOperationActionDTO> data) {
        this.data = data;
    }

    @Override
    public Result<QueryPkgOperationActionDTO> getData() {
        return this.data;
    }
}
