/*
 * Configures a request with getNeedSession true at version "1.0", whose result type is a plain
 * Boolean rather than a DTO, with MtopMilavanStationSmartVoiceCallUserResponse as its response
 * class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationSmartVoiceCallUserResponse;

/**
 * Because the type argument is the boxed Boolean, the result can be null as well as true or false.
 */
public class ScanDeliverySmartVoiceCallUser extends BaseRequest<Boolean> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tps.perform.smartVoice.asyncCallUser";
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
        return MtopMilavanStationSmartVoiceCallUserResponse.class;
    }
}
