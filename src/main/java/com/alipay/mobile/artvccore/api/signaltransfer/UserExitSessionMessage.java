/*
 * Data holder for a user leaving a session: room ID, user ID and an integer type code.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class UserExitSessionMessage {
    public String roomId;
    public String uid;
    public int type;

    public UserExitSessionMessage() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
