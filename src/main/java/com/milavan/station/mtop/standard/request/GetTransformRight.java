/*
 * Declares the session-bound request to the poststation digtransform getTransformRight API at
 * version 1.0, without ecode. Its reply is parsed as
 * MtopMilavanStationPoststationDigtransformGetTransformRightResponse, and its data is typed as a
 * String.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationDigtransformGetTransformRightResponse;

/**
 * The String type argument gives callers the response data as text.
 */
public class GetTransformRight extends BaseRequest<String> {
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationDigtransformGetTransformRightResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.digtransform.getTransformRight";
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
