/*
 * Builds the POST call that registers or logs in a courier from a UserInfo. It sends a
 * UserInfoModel converted from that UserInfo, plus its Alipay authorization code, and expects a
 * LoginResponse. The constructor sets every field, so an instance can be sent as soon as it is
 * built.
 */
package com.milavan.sdk.user.api.login;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.common.assist.Check;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;
import com.taobao.verify.Verifier;

/**
 * 注册或/登录请求
 */

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class LoginRegisterRequest extends ApiPostParam<LoginResponse> {

    /**
     * Replaces {url} in the request URI and is not sent as a parameter.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl;

    @HttpParam("user_info")
    UserInfoModel user_info;

    @HttpParam("alipay_auth_code")
    public String alipayAuthCode;

    /**
     * info must be non-null, because its getters are called before any check is made.
     */
    public LoginRegisterRequest(UserInfo info) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        apiUrl = CNApis.getHttpsUrl();
        // Either missing value rejects the request; for example, a UserInfo with a cp code but an
        // empty user id throws IllegalArgumentException, with only apiUrl set by then.
        if (Check.isEmpty(info.getCpCode())
                || Check.isEmpty(info.getUserId())) {
            throw new IllegalArgumentException("cp_code 和 cp_user_id 不能为空");
        } else {
            // The conversion also fills the device id and user agent from the SDK's application
            // context (see UserInfoModel.readOtherInfoFromCP).
            user_info = new UserInfoModel(info);
        }
        // Copied without a check, so a missing auth code is sent as null.
        alipayAuthCode = info.getAuthCode();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.registerlogin";
    }

    @Override
    public String toString() {
        return "LoginRegisterRequest{" +
                "apiUrl='" + apiUrl + '\'' +
                ", user_info=" + user_info +
                ", alipayAuthCode='" + alipayAuthCode + '\'' +
                "} " + super.toString();
    }
}
