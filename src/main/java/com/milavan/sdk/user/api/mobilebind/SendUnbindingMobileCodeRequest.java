/*
 * Request for the remote method that sends a code for unbinding the current mobile number. A flag
 * marks whether the unbinding is part of a number change. Its result type,
 * SendUnbindingMobileCodeResponse, holds the mobile number and a security code.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.taobao.verify.Verifier;

public class SendUnbindingMobileCodeRequest extends ApiBaseParam<SendUnbindingMobileCodeResponse> {

    public boolean is_change_mobile;

    public SendUnbindingMobileCodeRequest(boolean is_change_mobile) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.is_change_mobile = is_change_mobile;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendunbindingmobilecode";
    }

    @Override
    public String toString() {
        return "SendUnbindingMobileCodeRequest{" +
                "is_change_mobile=" + is_change_mobile +
                "} " + super.toString();
    }
}
