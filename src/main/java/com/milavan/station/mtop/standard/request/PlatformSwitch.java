/*
 * Declares the session-bound request to the community platformMigrateSwitch API at version 1.0,
 * without ecode. Its reply is parsed as MtopMilavanStationPlatformSwitchResponse, and its data is
 * typed as Boolean.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPlatformSwitchResponse;

/**
 * The boxed Boolean can be null as well as true or false.
 */
public class PlatformSwitch extends BaseRequest<Boolean> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPlatformSwitchResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.platformMigrateSwitch";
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
