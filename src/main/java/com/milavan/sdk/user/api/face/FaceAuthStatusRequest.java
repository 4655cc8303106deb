/*
 * Describes a POST call that queries the user's face verification status, with
 * FaceAuthStatusResponse as the result type and the target URL fixed when the object is built.
 */
package com.milavan.sdk.user.api.face;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;
import com.taobao.verify.Verifier;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class FaceAuthStatusRequest extends ApiPostParam<FaceAuthStatusResponse> {

    /**
     * Not sent as a parameter; its value replaces the {url} placeholder in HttpUri, so the request
     * goes to whatever CNApis.getHttpsUrl returned at construction.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl;

    public FaceAuthStatusRequest() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        apiUrl = CNApis.getHttpsUrl();
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.delivery.verify";
    }
}
