/*
 * Describes the call that asks whether a user's packages are moved to self-operation. Each
 * override returns a constant, so every instance names the same endpoint, at version 1.0, with a
 * session and without ecode.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.CheckPkgToSelfOperationActionDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationCheckPkgToSelfOperationActionResponse;

/**
 * 查询用户下包裏是否转自运营
 */
public class CheckPkgToSelfOperationAction extends BaseRequest<CheckPkgToSelfOperationActionDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.toSelfOperationAction";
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

    /**
     * The type argument CheckPkgToSelfOperationActionDTO is the payload type the request is
     * declared with, and this response class is handed back alongside it.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationCheckPkgToSelfOperationActionResponse.class;
    }
}
