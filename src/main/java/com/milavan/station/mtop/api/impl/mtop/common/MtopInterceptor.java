package com.milavan.station.mtop.api.impl.mtop.common;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public interface MtopInterceptor {

    /**
     * Both the request object and its class may be null here, so implementations must handle
     * either.
     */
    void onRequest(String apiName, @Nullable IMTOPDataObject iMtopRequest, int reqTag, @Nullable Class<?> clazz);

    void onSuccess(String apiName, int reqTag, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object responseObj);

    /**
     * Unlike onSuccess and onSystemError, the response passed here may be null.
     */
    void onError(String apiName, int reqTag, @Nullable MtopResponse mtopResponse, Object responseObj);

    void onSystemError(String apiName, int reqTag, MtopResponse mtopResponse, Object responseObj);

}
