/*
 * Request for the remote method that sends a code for binding a new mobile number. Its
 * ApiBaseParam result type, SendBindMobileResponse, holds a security code, a field that the bind
 * check request also carries.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;
import com.taobao.verify.Verifier;

public class SendBindMobileCodeRequest extends ApiBaseParam<SendBindMobileResponse> {

    @HttpParam("cp_mobile")
    public String cp_mobile;

    public SendBindMobileCodeRequest(String mobile) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.cp_mobile = mobile;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendbindingcpmobilecode";
    }

    /**
     * The printed label reads mobile, though the field is named cp_mobile.
     */
    @Override
    public String toString() {
        return "SendBindMobileCodeRequest{" +
                "mobile='" + cp_mobile + '\'' +
                "} " + super.toString();
    }
}
