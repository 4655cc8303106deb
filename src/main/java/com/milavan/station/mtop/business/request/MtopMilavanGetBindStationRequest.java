/*
 * Supplies BaseRequest with a fixed API name, version "1.0", flag values and response class for
 * the bind-station call. Each hook returns a constant, so every instance describes the same call
 * and holds no state of its own.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.StaRelationDTO;
import com.milavan.station.mtop.business.response.MtopMilavanGetBindStationResponse;

/**
 * Request for the bind-station call. The reply is parsed as MtopMilavanGetBindStationResponse
 * carrying StaRelationDTO.
 */
public class MtopMilavanGetBindStationRequest extends BaseRequest<StaRelationDTO> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.account.bindsta.cn";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    /**
     * Returns true for session and false for ecode, whereas the face-verify requests in this
     * package start with session off.
     */
    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanGetBindStationResponse.class;
    }
}
