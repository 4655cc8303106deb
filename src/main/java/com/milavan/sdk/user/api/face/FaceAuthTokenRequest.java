/*
 * Describes a POST call that fetches a token for face verification; it is built like the status
 * request but under a different method name.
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
public class FaceAuthTokenRequest extends ApiPostParam<FaceAuthTokenResponse> {

    /**
     * Kept out of the body and substituted for {url}; read once from CNApis.getHttpsUrl in the
     * constructor and then kept with the request.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl;

    public FaceAuthTokenRequest() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        apiUrl = CNApis.getHttpsUrl();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getuserverifytoken";
    }
}
