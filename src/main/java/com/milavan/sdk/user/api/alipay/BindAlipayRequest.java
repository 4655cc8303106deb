/*
 * Describes the API call that binds an Alipay account by authorization code. The base ApiBaseParam
 * is typed with BindAlipayResponse, and methodName returns the remote method name for this call.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;
import com.taobao.verify.Verifier;

/**
 * 由authCode绑定支付宝
 */

public class BindAlipayRequest extends ApiBaseParam<BindAlipayResponse> {

    /**
     * Sent as the alipay_auth_code request parameter; the constructor stores whatever it is given,
     * null included, without checking it.
     */
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    public BindAlipayRequest(String alipay_auth_code) {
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
        return "milavan.member.wireless.courier.bindalipaybyauthcode";
    }
}
