/*
 * Request for the remote method that checks a code for changing the bound mobile number. Beside
 * the security code, check code and overwrite flag, it carries an authorization code. It shares
 * CheckBindMobileResponse as its result type with the bind check request.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;
import com.taobao.verify.Verifier;

public class CheckChangeMobileRequest extends ApiBaseParam<CheckBindMobileResponse> {
    @HttpParam("change_cp_mobile_security_key")
    public String auth_code;

    @HttpParam("security_code")
    public String security_code;

    @HttpParam("check_code")
    public String check_code;

   @HttpParam("is_overwrite")
   public Boolean is_overwrite;//false表示不强制, 移动用户使用如果返回已经被注册

    public CheckChangeMobileRequest(String auth_code, String security_code, String check_code, Boolean is_overwrite) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.auth_code = auth_code;
        this.security_code = security_code;
        this.check_code = check_code;
        this.is_overwrite = is_overwrite;
    }

    @Override
    public String toString() {
        return "CheckChangeMobileRequest{" +
                "auth_code='" + auth_code + '\'' +
                ", security_code='" + security_code + '\'' +
                ", check_code='" + check_code + '\'' +
                ", is_overwrite=" + is_overwrite +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkchangecpmobilecode";
    }
}
