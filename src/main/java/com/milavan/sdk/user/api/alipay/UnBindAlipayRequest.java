/*
 * Describes the call that unbinds the user's Alipay account by authorization code; the base class
 * is typed with Boolean as the result.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;
import com.taobao.verify.Verifier;

/**
 * 根据支付宝授权码主动解绑支付宝
 */

public class UnBindAlipayRequest extends ApiBaseParam<Boolean> {

    /**
     * Sent as alipay_auth_code, the same parameter name the bind request uses; the constructor
     * stores it without validation.
     */
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    public UnBindAlipayRequest(String alipay_auth_code) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.alipay_auth_code = alipay_auth_code;
    }

    @Override
    public String toString() {
        return "BindAlipayRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.unbindingalipay";
    }
}
