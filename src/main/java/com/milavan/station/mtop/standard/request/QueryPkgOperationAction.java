/*
 * Gives BaseRequest constant settings for one call: an API name, version "1.0", getNeedEcode
 * false, getNeedSession true, and MtopMilavanStationQueryPkgOperationActionResponse as the
 * response class, with the result typed as QueryPkgOperationActionDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.QueryPkgOperationActionDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationQueryPkgOperationActionResponse;

/**
 * No constructor or fields are declared, so whatever defaults BaseRequest sets apply unchanged.
 */
public class QueryPkgOperationAction extends BaseRequest<QueryPkgOperationActionDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.queryPkgOperationAction";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationQueryPkgOperationActionResponse.class;
    }
}
