package com.dalsania.milavan.request.core;

import app.util.RequestCallback;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Receives every outcome of a request together with the caller's callback, so the request class
 * decides how (and on which thread) the callback hears of it.
 */
public interface ResponseHandler<DTO> {

    void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext, RequestCallback<DTO> callback);

    void onBusinessError(int requestType, MtopResponse response, Object requestContext, RequestCallback<DTO> callback);

    void onSystemError(int requestType, MtopResponse response, Object requestContext, RequestCallback<DTO> callback);
}
