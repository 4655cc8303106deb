/*
 * Builds the POST call that uploads changed user info. It sends the given UserInfoModel as the
 * user_info parameter and takes a String result.
 */
package com.milavan.sdk.user.api.login;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;
import com.taobao.verify.Verifier;

/**
 * 更新用户信息请求
 */

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class UpdateUserInfoRequest extends ApiPostParam<String> {

    /**
     * Private and excluded from the parameters; it fills {url} and is fixed at construction from
     * CNApis.getHttpsUrl.
     */
    @HttpReplace("url")
    @NonHttpParam
    private String apiUrl;


    /**
     * Final and assigned once by reference, so changes made to the passed model after construction
     * still show up in what is sent; null is accepted.
     */
    @HttpParam("user_info")
    private final UserInfoModel user_info;


    public UpdateUserInfoRequest(UserInfoModel user_info) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        apiUrl = CNApis.getHttpsUrl();
        this.user_info = user_info;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.updateuserinfo";
    }

    @Override
    public String toString() {
        return "UpdateUserInfoRequest{" +
                "apiUrl='" + apiUrl + '\'' +
                ", user_info=" + user_info +
                ", user_id='" + user_id + '\'' +
                "} " + super.toString();
    }
}
