/*
 * Request for the remote method that checks a code sent for binding a mobile number. It carries
 * the security code, the check code and an overwrite flag, each annotated with the key given in
 * its @HttpParam. It names CheckBindMobileResponse as its result type.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;
import com.taobao.verify.Verifier;

public class CheckBindMobileRequest extends ApiBaseParam<CheckBindMobileResponse> {

    @HttpParam("security_code")
    public String security_code;
    @HttpParam("check_code")
    public String check_code;
    @HttpParam("is_overwrite")
    public Boolean is_overwrite;//false表示不强制, 移动用户使用如果返回已经被注册

    /**
     * 当 is_overwrite 为 true, 强制绑定cpmobile
     *
     * @param security_code
     * @param check_code
     * @param is_overwrite
     */
    public CheckBindMobileRequest(String security_code, String check_code, Boolean is_overwrite) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.security_code = security_code;
        this.check_code = check_code;
        this.is_overwrite = is_overwrite;
    }

    /**
     * super.toString() is appended after the closing brace, so the base class's text follows this
     * class's own fields.
     */
    @Override
    public String toString() {
        return "CheckBindMobileRequest{" +
                "security_code='" + security_code + '\'' +
                ", check_code='" + check_code + '\'' +
                ", is_overwrite=" + is_overwrite +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkcpmobilecode";
    }
}
