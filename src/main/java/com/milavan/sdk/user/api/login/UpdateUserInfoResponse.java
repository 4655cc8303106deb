/*
 * Holds one boolean read from the data key of a JSON reply; unlike the other response classes in
 * this document, it does not implement ApiModel.
 */
package com.milavan.sdk.user.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class UpdateUserInfoResponse {

    @JSONField(name = "data")
    public boolean data;

    public UpdateUserInfoResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
