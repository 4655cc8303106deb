/*
 * Describes a session-bound request for the temp-store order count. Its endpoint comes from the
 * static StationHomeActivityV2.sPlatformSwitch flag, choosing the community API when set and the
 * poststation API when clear. The reply class is
 * MtopMilavanStationPoststationCollectCountPreSellResponse, and its data is CommonCountToWaitData.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.checkin.response.MtopMilavanStationPoststationCollectCountPreSellResponse;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.home.StationHomeActivityV2;

public class GetPreSellPackageNum extends BaseRequest<CommonCountToWaitData> {
    public GetPreSellPackageNum() {
    }

    @Override
    protected String getApiName() {
        // The switch is read on every call rather than cached, so a change to the flag affects the
        // next request built.
        if(StationHomeActivityV2.sPlatformSwitch) {
            return "mtop.milavan.station.community.collect.countTempStoreOrder";
        } else
            return "mtop.milavan.station.poststation.collect.countTempStoreOrder";
    }

    @Override
    protected String getApiVersion() {
        if(StationHomeActivityV2.sPlatformSwitch) {
            return "1.0";
        }
        return "1.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationCollectCountPreSellResponse.class;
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
