/*
 * Heartbeat request fields. They are the same five fields, room, user, business names and token,
 * as ExitSessionReqInfo.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class HeartbeatReqInfo {
    public String roomId;
    public String uid;
    public String bizName;
    public String subBiz;
    public String token;

    public HeartbeatReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
