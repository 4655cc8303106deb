/*
 * Result model for sending a device-change code: fastjson fills each field from the JSON key named
 * in its @JSONField, and the public no-argument constructor lets instances be created.
 */
package com.milavan.sdk.user.api.login.devicechange;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.taobao.verify.Verifier;

public class SendDeviceChangeCodeResponse implements ApiModel {

    @JSONField(name = "security_code")
     public String securityCode;


    @JSONField(name = "mobile")
    public String mobile;

    public SendDeviceChangeCodeResponse() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
