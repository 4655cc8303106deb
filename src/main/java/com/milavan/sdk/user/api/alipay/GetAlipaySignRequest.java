/*
 * Describes the call that fetches an Alipay signature string for a given target id; the base class
 * is typed with String, so the result is taken as a plain string.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;
import com.taobao.verify.Verifier;

/**
 * 获取支付宝签名串
 */

public class GetAlipaySignRequest extends ApiBaseParam<String> {

    /**
     * Sent as target_id; the constructor stores it without any check.
     */
    @HttpParam("target_id")
    public String target_id;

    public GetAlipaySignRequest(String target_id) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.target_id = target_id;
    }

    @Override
    public String toString() {
        return "GetAlipaySignRequest{" +
                "target_id='" + target_id + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getalipaysigndata";
    }
}
