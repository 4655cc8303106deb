/*
 * Result model for sending an unbinding code, filled by fastjson from the mobile and security_code
 * keys; toString prints both fields.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.taobao.verify.Verifier;

public class SendUnbindingMobileCodeResponse implements ApiModel {

    @JSONField(name = "mobile")
    public String mobile;

    /**
     * Fastjson maps the security_code key to the camel-case field securityCode, while mobile keeps
     * its key name.
     */
    @JSONField(name = "security_code")
     public String securityCode;

    public SendUnbindingMobileCodeResponse() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        return "SendUnbindingMobileCodeResponse{" +
                "mobile='" + mobile + '\'' +
                ", securityCode='" + securityCode + '\'' +
                '}';
    }
}
