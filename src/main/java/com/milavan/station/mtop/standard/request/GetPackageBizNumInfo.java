/*
 * Describes a fixed, session-bound call to the community countOrderBizNum endpoint at version 1.0,
 * with its result typed as String.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectGetPackageBizNumInfoResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class GetPackageBizNumInfo extends BaseRequest<String> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationCollectGetPackageBizNumInfoResponse.class;
    }

    @Override
    protected String getApiName() {
        // No platform-switch branch here: this endpoint is used whatever
        // StationHomeActivityV2.sPlatformSwitch holds.
        return "mtop.milavan.station.community.collect.countOrderBizNum";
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
}
