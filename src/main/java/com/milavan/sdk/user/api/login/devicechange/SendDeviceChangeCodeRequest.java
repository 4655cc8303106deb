/*
 * Request for the remote method that sends a device-change check code for a login id and device
 * id. Its ApiBaseParam type argument pairs it with SendDeviceChangeCodeResponse, which holds a
 * security code and a mobile number.
 */
package com.milavan.sdk.user.api.login.devicechange;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.taobao.verify.Verifier;

public class SendDeviceChangeCodeRequest extends ApiBaseParam<SendDeviceChangeCodeResponse> {

    public String login_id;

    public String device_id;

    public SendDeviceChangeCodeRequest(String loginId, String deviceId) {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.login_id = loginId;
        this.device_id = deviceId;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.senddevicechangedcheckcode";
    }
}
