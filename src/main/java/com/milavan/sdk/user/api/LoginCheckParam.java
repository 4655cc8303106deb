/*
 * Request for the login check method, which returns a SessionModel. It takes the cp code and user
 * id from the given User.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.user.entity.User;

public class LoginCheckParam extends ApiBaseParam<SessionModel> {
    /** 用于区分APP */
    private String              cp_code;
    /** 用户在APP的唯一标识 */
    private String              cp_user_id;

    /**
     * user must not be null, and both values are read only once, here.
     */
    public LoginCheckParam(User user) {
        cp_code = user.getCpCode();
        cp_user_id = user.getUserId();
    }

    @Override
    public String methodName() {
        return "milavan.member.login.check";
    }

    @Override
    public String toString() {
        return "LoginCheckParam{" +
                "cp_code='" + cp_code + '\'' +
                ", cp_user_id='" + cp_user_id + '\'' +
                "} " + super.toString();
    }
}
