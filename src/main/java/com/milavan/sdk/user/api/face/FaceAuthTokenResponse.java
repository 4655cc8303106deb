/*
 * Carries the token read from the verify_token key of the response; token stays null if that key
 * is absent.
 */
package com.milavan.sdk.user.api.face;

import com.milavan.sdk.top.model.ApiModel;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class FaceAuthTokenResponse implements ApiModel {

    @JSONField(name = "verify_token")
    public String token;

    public FaceAuthTokenResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
