/*
 * Carries the room, user, business names and token for a session-exit request. The fields are
 * public and start null.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class ExitSessionReqInfo {
    public String roomId;
    public String uid;
    public String bizName;
    public String subBiz;
    public String token;

    public ExitSessionReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
