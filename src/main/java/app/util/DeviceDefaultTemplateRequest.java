/*
 * Describes the request for the device default-template API, version 1.0, to its BaseRequest base
 * through these overrides. The request needs a session, turns off ecode, and has its reply parsed
 * into MtopMilavanStationPoststationDeviceDefaulttemplateResponse.
 */
package app.util;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationDeviceDefaulttemplateResponse;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationDeviceDefaulttemplateResponseData;

public class DeviceDefaultTemplateRequest extends BaseRequest<MtopMilavanStationPoststationDeviceDefaulttemplateResponseData> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.device.defaulttemplate";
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

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationDeviceDefaulttemplateResponse.class;
    }
}
