/*
 * Response holder for a Result wrapping one QueryPkgOperationActionDTOTmp. It uses the fully
 * qualified Result name in the field, getter and setter, and getData overrides the BaseOutDo
 * accessor.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.QueryPkgOperationActionDTOTmp;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationQueryPkgOperationActionResponseTmp extends BaseOutDo {
    private com.milavan.station.common_business.model.Result<QueryPkgOperationActionDTOTmp> data;

    @Override
    public com.milavan.station.common_business.model.Result<QueryPkgOperationActionDTOTmp> getData() {
        return data;
    }

    public void setData(com.milavan.station.common_business.model.Result<QueryPkgOperationActionDTOTmp> data) {
        this.data = data;
    }
}
