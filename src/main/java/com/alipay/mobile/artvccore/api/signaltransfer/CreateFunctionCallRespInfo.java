/*
 * Holds the room, message text, config and two tokens returned for a function call request. All
 * fields are public strings.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class CreateFunctionCallRespInfo {
    public String roomId;
    public String msg;
    public String token;
    public String config;
    public String rtoken;

    public CreateFunctionCallRespInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
