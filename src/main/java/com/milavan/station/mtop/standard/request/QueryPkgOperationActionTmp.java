/*
 * Configures a version 1.0 mtop request to the queryPkgOperationAction API. It requires a session
 * and does not request ecode. The reply is parsed with the temporary response class and typed as
 * QueryPkgOperationActionDTOTmp.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.QueryPkgOperationActionDTOTmp;
import com.milavan.station.mtop.business.response.MtopMilavanStationQueryPkgOperationActionResponseTmp;
import com.milavan.station.mtop.standard.BaseRequest;

public class QueryPkgOperationActionTmp extends BaseRequest<QueryPkgOperationActionDTOTmp> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationQueryPkgOperationActionResponseTmp.class;
    }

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
}
