/*
 * Binds a request with getNeedSession true to a fixed API name under the community.collect path
 * and version "1.0", and names MtopMilavanStationPoststationQueryMultiPkgOrderListResponse as its
 * response class, with results typed as MBNewCommonMailMultipleData.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryMultiPkgOrderListResponse;

public class QueryMultiPkgOrderListRequest
        extends BaseRequest<MBNewCommonMailMultipleData> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.querymultipkgorderlist";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    /**
     * This value and the false from getNeedEcode are constants, so changing either alters every
     * use of this request.
     */
    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationQueryMultiPkgOrderListResponse.class;
    }
}
