/*
 * Plain data holder pairing a room ID with a user ID, with public fields and no logic.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class JoinSessionUser {
    public String roomId;
    public String userId;

    public JoinSessionUser() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
