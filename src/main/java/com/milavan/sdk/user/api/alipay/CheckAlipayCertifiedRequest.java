/*
 * Describes the call, with no parameters of its own, that asks whether the current user has
 * certified an Alipay account; the base class is typed with UserInfoModel as the result, and
 * methodName gives the remote method name.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.taobao.verify.Verifier;

/**
 * 用户查询是否已认证支付宝
 */

public class CheckAlipayCertifiedRequest extends ApiBaseParam<UserInfoModel> {
    public CheckAlipayCertifiedRequest() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        return "BindAlipayRequest{" +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.isalipaycertified";
    }
}
