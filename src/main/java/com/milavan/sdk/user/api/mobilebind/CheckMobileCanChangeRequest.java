/*
 * Request for the remote method that checks whether the bound mobile number may be changed. It
 * takes an Alipay authorization code annotated with the alipay_auth_code key, and its ApiBaseParam
 * result type is a plain String.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;
import com.taobao.verify.Verifier;

public class CheckMobileCanChangeRequest extends ApiBaseParam<String> {
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    public CheckMobileCanChangeRequest(String alipay_auth_code) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.alipay_auth_code = alipay_auth_code;
    }

    /**
     * Lists the authorization code, then appends super.toString().
     */
    @Override
    public String toString() {
        return "CheckMobileCanChangeRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.changecpmobilecheck";
    }
}
