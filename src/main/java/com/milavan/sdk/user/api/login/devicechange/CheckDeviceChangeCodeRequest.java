/*
 * Request for the remote method that checks a device-change code; it carries a login id plus the
 * security code and check code, with Boolean as its ApiBaseParam result type.
 */
package com.milavan.sdk.user.api.login.devicechange;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.taobao.verify.Verifier;

public class CheckDeviceChangeCodeRequest extends ApiBaseParam<Boolean> {

    public String login_id;

    public String security_code;

    public String check_code;

    /**
     * The login id is the last argument here, though its field is declared first, so callers must
     * pass arguments in this order.
     */
    public CheckDeviceChangeCodeRequest(String security_code, String check_code, String loginId) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.login_id = loginId;
        this.security_code = security_code;
        this.check_code = check_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkdevicechangedcode";
    }
}
