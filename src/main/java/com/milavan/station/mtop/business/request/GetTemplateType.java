/*
 * Defines the MTOP request for device template types, with BaseRequest typed to a generic Map
 * payload. Both the API name and the version follow StationHomeActivityV2.sPlatformSwitch: true
 * gives the community endpoint at version 2.0, false gives the poststation endpoint at version
 * 1.0.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationDeviceTemplatetypeResponse;
import com.milavan.station.mtop.standard.BaseRequest;

import java.util.Map;

public class GetTemplateType extends BaseRequest<Map<String,Object>> {
    @Override
    protected String getApiName() {
        if(StationHomeActivityV2.sPlatformSwitch){
            return "mtop.milavan.station.community.device.templatetype";
        }else {
            return "mtop.milavan.station.poststation.device.templatetype";
        }
    }

    /**
     * Must stay in step with getApiName, since each endpoint is paired with its own version;
     * changing one method's branches without the other pairs a name with the wrong version.
     */
    @Override
    protected String getApiVersion() {
        if (StationHomeActivityV2.sPlatformSwitch){
            return "2.0";
        }else {
            return "1.0";
        }
    }

    /**
     * Returns the same response class whichever endpoint the switch selected.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationDeviceTemplatetypeResponse.class;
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
