/*
 * Describes the session-bound shelf sequence query, typed as String, switching endpoint and
 * version on StationHomeActivityV2.sPlatformSwitch.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationShelfnumQueryResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class GetShelfCode extends BaseRequest<String> {
    @Override
    protected String getApiName() {
        // Same endpoints, versions and response class as QueryShelfSequence; the two behave alike
        // only while both are edited together.
        return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.queryShelfSequence" : "mtop.milavan.station.poststation.shelfnum.queryShelfSequence";
    }

    @Override
    protected String getApiVersion() {
        // True gives 1.0 with the community name, false gives 2.0 with the poststation name.
        return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "2.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationShelfnumQueryResponse.class;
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
