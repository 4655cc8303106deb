/*
 * Supplies BaseRequest with constant settings for one call: an API name, version "1.0",
 * getNeedEcode false, getNeedSession true, and a response class taken from the common_business
 * package rather than mtop.business.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationQueryCompanyExpressListResponse;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;

import java.util.List;

/**
 * The type argument is a List, so the result is a collection of SpayStaExpressRelationDTO rather
 * than a single object.
 */
public class QueryCommonExpressList extends BaseRequest<List<SpayStaExpressRelationDTO>> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.collect.queryCommonExpressList";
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
        return MtopMilavanStationPoststationQueryCompanyExpressListResponse.class;
    }
}
