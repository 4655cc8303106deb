/*
 * Holds the room id, config and the two tokens (token and rtoken) returned when a session is
 * created.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class CreateSessionRespInfo {
    public String roomId;
    public String config;
    public String token;
    public String rtoken;

    public CreateSessionRespInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
