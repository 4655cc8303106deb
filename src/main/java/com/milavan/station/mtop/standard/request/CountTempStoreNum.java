/*
 * Describes a session-bound request that counts temp-store orders and picks its endpoint from the
 * static StationHomeActivityV2.sPlatformSwitch flag: the community API when the flag is set, the
 * poststation API otherwise. The reply is parsed as
 * MtopMilavanStationPoststationCollectCountPreSellResponse, and its data is typed as
 * CommonCountToWaitData.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.checkin.response.MtopMilavanStationPoststationCollectCountPreSellResponse;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.home.StationHomeActivityV2;

public class CountTempStoreNum extends BaseRequest<CommonCountToWaitData> {
    public CountTempStoreNum() {
    }

    @Override
    protected String getApiName() {
        // The flag is read each time getApiName runs, so changing it between requests changes
        // which API the next request targets.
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
