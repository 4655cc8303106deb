/*
 * Describes the session-bound logistics company list query, typed as a list of
 * LogisticCompanyInfoData, with endpoint and version chosen by
 * StationHomeActivityV2.sPlatformSwitch.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse;
import com.milavan.station.mtop.standard.BaseRequest;

import java.util.List;

public class QueryLogisticsCompanyList extends BaseRequest<List<LogisticCompanyInfoData>> {

    @Override
    protected String getApiName() {
        // True gives the community queryLogisticsCompanyList endpoint, which
        // QueryCompanyExpressList calls unconditionally at 2.0; false gives the poststation
        // endpoint.
        return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.queryLogisticsCompanyList" : "mtop.milavan.station.poststation.queryLogisticsCompanyList";
    }

    @Override
    protected String getApiVersion() {
        // Paired with getApiName: true gives 1.0, false gives 2.0.
        return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "2.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        // The same class serves both endpoints whichever way the flag points.
        return MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse.class;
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
