/*
 * Hooks BaseRequest up to one order-info call with a constant API name, version "1.0",
 * getNeedEcode false, getNeedSession true, and the response class
 * MtopMilavanStationPoststationQueryOrderInfoResponse, with QueryOrderInfoDTO as the result type.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.QueryOrderInfoDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryOrderInfoResponse;

public class QueryOrderInfo extends BaseRequest<QueryOrderInfoDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.queryorderinfo";
    }

    /**
     * Name and version are both literals with no per-instance override.
     */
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
        return MtopMilavanStationPoststationQueryOrderInfoResponse.class;
    }
}
