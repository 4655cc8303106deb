/*
 * Wraps a Weex request as an API parameter: the request's data map becomes the extra parameters
 * and its api string becomes the method name.
 */
package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.NonHttpParam;

public class CNWXRequestParam extends ApiBaseParam<String> {
    @NonHttpParam
    CNWXRequest request;

    public CNWXRequestParam(CNWXRequest request) {
        this.request = request;
        this.setExtraMap(request.data);
    }


    @Override
    public String methodName() {
        return request.api;
    }
}
