/*
 * Configures a request with getNeedSession true at version "2.0", typed to MultiPackageModel with
 * MtopMilavanStationPoststationSearchOrderV2Response as its response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationSearchOrderV2Response;

public class SearchOrderV2 extends BaseRequest<MultiPackageModel> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.searchOrderV2";
    }

    /**
     * The "2.0" version matches the V2 in the API name, while SearchOrderV4 uses a different API
     * name and "4.0".
     */
    @Override
    protected String getApiVersion() {
        return "2.0";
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
        return MtopMilavanStationPoststationSearchOrderV2Response.class;
    }
}
