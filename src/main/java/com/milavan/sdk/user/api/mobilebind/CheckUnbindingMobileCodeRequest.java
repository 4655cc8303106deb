/*
 * Request for the remote method that checks a code sent for unbinding the mobile number. It
 * carries a security code and a check code, with Boolean as its result type.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.taobao.verify.Verifier;

public class CheckUnbindingMobileCodeRequest extends ApiBaseParam<Boolean> {

    public String security_code;

    public String check_code;

    public CheckUnbindingMobileCodeRequest(String security_code, String check_code) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.security_code = security_code;
        this.check_code = check_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkunbindingmobilecode";
    }

    @Override
    public String toString() {
        return "CheckUnbindingMobileCodeRequest{" +
                "security_code='" + security_code + '\'' +
                ", check_code='" + check_code + '\'' +
                "} " + super.toString();
    }
}
