/*
 * Configures a request at API version "3.0" rather than "1.0", with getNeedSession true and
 * getNeedEcode false, the result typed as GetFindMobileDTO and the response class
 * MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse2.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse2;

/**
 * QueryOrderSensitiveInfoTmp returns the same API name, version, flags and response class, so the
 * two differ only by type.
 */
public class QueryOrderSensitiveInfo extends BaseRequest<GetFindMobileDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.queryOrderSensitiveInfo";
    }

    @Override
    protected String getApiVersion() {
        return "3.0";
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
        return MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse2.class;
    }
}
