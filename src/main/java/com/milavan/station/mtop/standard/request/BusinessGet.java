/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.station.poststation.business.get at version 4.0, unlike the 1.0 of its siblings,
 * with session required and ecode off. Its response class is
 * MtopMilavanStationPoststationBusinessGetResponse.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.MBBusinessGetResponseData;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationBusinessGetResponse;

public class BusinessGet extends BaseRequest<MBBusinessGetResponseData> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.business.get";
    }

    @Override
    protected String getApiVersion() {
        return "4.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationBusinessGetResponse.class;
    }
}
