package com.dalsania.milavan.request.interceptor;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Watches requests: told when one starts and when one fails, with the request id it was sent with.
 */
public interface RequestInterceptor {

    void onRequestStart(String requestId, IMTOPDataObject requestData, int requestType, Class<?> clazz);

    void onRequestError(String requestId, int requestType, MtopResponse response, Object requestContext);

    void onRequestSystemError(String requestId, int requestType, MtopResponse response, Object requestContext);
}
