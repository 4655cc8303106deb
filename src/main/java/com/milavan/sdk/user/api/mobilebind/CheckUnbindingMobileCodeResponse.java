package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.top.model.ApiModel;
import com.taobao.verify.Verifier;

/**
 * Has no fields, so nothing from the response body is kept.
 */
public class CheckUnbindingMobileCodeResponse implements ApiModel {

    public CheckUnbindingMobileCodeResponse() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
