/*
 * Configures the mtop request that counts check-in messages still waiting to be sent. The endpoint
 * and version depend on a platform switch. It requires a session, does not request ecode and
 * yields CommonCountToWaitData.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.phone.StationHomePageActivity;

public class CountSendSMSNum extends BaseRequest<CommonCountToWaitData> {

    @Override
    protected String getApiName() {
        // The static StationHomePageActivity.sPlatformSwitch is read on every call, so changing it
        // redirects later requests. True selects the community API, false the poststation one.
        return StationHomePageActivity.sPlatformSwitch ? "mtop.milavan.station.community.collect.countWaitSendCheckInMsg" : "mtop.milavan.station.poststation.collect.countWaitSendCheckInMsg";
    }

    @Override
    protected String getApiVersion() {
        // Must stay paired with getApiName: community uses 1.0, poststation uses 2.0.
        return StationHomePageActivity.sPlatformSwitch ? "1.0" : "2.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        // Both endpoints share this one response class.
        return MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse.class;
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
