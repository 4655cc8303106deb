/*
 * Request for the remote method that sends a code when changing the bound mobile number; it reuses
 * SendBindMobileResponse as its result type.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;
import com.taobao.verify.Verifier;

public class SendChangeMobileRequest extends ApiBaseParam<SendBindMobileResponse> {

    @HttpParam("mobile")
    public String cp_mobile;      //移动骑士是cpmobile

    public SendChangeMobileRequest(String cp_mobile) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.cp_mobile = cp_mobile;
    }

    @Override
    public String toString() {
        return "SendChangeMobileRequest{" +
                "cp_mobile='" + cp_mobile + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendchangecpmobilecode";
    }
}
