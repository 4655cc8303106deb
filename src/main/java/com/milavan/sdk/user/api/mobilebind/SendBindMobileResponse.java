/*
 * Result model for sending a bind or change code: fastjson fills securityCode from the
 * security_code key. Both SendBindMobileCodeRequest and SendChangeMobileRequest name it as their
 * result type.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.taobao.verify.Verifier;

public class SendBindMobileResponse implements ApiModel {

    @JSONField(name = "security_code")
    public String securityCode;

    public SendBindMobileResponse() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        return "SendBindMobileResponse{" +
                ", securityCode='" + securityCode + '\'' +
                '}';
    }
}
