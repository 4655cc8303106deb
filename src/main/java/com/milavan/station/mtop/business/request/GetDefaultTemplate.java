/*
 * Defines the MTOP request that fetches a device's default template; BaseRequest takes its API
 * name, version, response class and ecode/session flags from these overrides. The API name follows
 * the static StationHomeActivityV2.sPlatformSwitch, selecting the community or poststation
 * endpoint, while the version is 1.0 for both.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceDefaulttemplateResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceDefaulttemplateResponseData;
import com.milavan.station.mtop.standard.BaseRequest;

public class GetDefaultTemplate extends BaseRequest<MtopMilavanStationPoststationDeviceDefaulttemplateResponseData> {
    
    /**
     * Reads the switch on every call, so the name follows the switch's value at the moment
     * BaseRequest asks for it.
     */
    @Override
    protected String getApiName() {
        if(StationHomeActivityV2.sPlatformSwitch){
            return "mtop.milavan.station.community.device.defaulttemplate";
        }else {
            return "mtop.milavan.station.poststation.device.defaulttemplate";
        }
    }

    /**
     * Both endpoints map onto the same poststation response class.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationDeviceDefaulttemplateResponse.class;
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
