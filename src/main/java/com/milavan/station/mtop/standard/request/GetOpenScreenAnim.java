/*
 * Describes the session-bound call that fetches the open-screen animation, as a
 * GetOpenScreenAnimDTO, from the datacentre endpoint at version 1.0. All five overrides return
 * constants and the class declares no fields, so any instance describes the same call.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.GetOpenScreenAnimDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationGetOpenScreenAnimResponse;

/**
 * @desc:获取开屏动画
 */
public class GetOpenScreenAnim extends BaseRequest<GetOpenScreenAnimDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.datacentre.getOpenScreenAnim";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationGetOpenScreenAnimResponse.class;
    }

}
