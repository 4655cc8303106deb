/*
 * Plain public fields that gather the identifiers, token and ICE message text for one ICE exchange
 * request about a session, room and peer.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class AVCallExchangeReqInfo {
    public String sessionId;
    public String roomId;
    public String uid;
    public String bizName;
    public String subBiz;
    public String iceMsg;
    public String token;
    public String peerId;

    public AVCallExchangeReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
