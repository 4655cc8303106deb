package com.milavan.sdk.user.api.face;

import android.taobao.windvane.connect.api.b;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class FaceAuthTokenResponse extends b {

    /**
     * Stays null when verify_token is absent from the response.
     */
    @JSONField(name = "verify_token")
    public String token;

    public FaceAuthTokenResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
