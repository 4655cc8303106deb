/*
 * Describes a fixed, session-bound call that returns a list of StationCompanyExpressInfoDTO from
 * the community queryLogisticsCompanyList endpoint.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.StationCompanyExpressInfoDTO;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryCompanyExpressInfoListResponse;
import com.milavan.station.mtop.standard.BaseRequest;

import java.util.List;

public class QueryCompanyExpressList extends BaseRequest<List<StationCompanyExpressInfoDTO>> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopCnwirelessCNPostStationServiceQueryCompanyExpressInfoListResponse.class;
    }

    @Override
    protected String getApiName() {
        // QueryLogisticsCompanyList uses this same name when sPlatformSwitch is true, but at 1.0
        // and with another response class; this one ignores the flag.
        return "mtop.milavan.station.community.collect.queryLogisticsCompanyList";
    }

    @Override
    protected String getApiVersion() {
        // Fixed at 2.0 whatever the platform switch holds.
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
}
