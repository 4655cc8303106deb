/*
 * Returns the same API name, version "3.0", flags and response class as QueryOrderSensitiveInfo,
 * and uses the same GetFindMobileDTO result type, so the two classes give equivalent request
 * settings.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse2;

public class QueryOrderSensitiveInfoTmp extends BaseRequest<GetFindMobileDTO> {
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

    /**
     * Editing any value here leaves QueryOrderSensitiveInfo unchanged, because the two classes
     * share nothing beyond BaseRequest.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse2.class;
    }
}
