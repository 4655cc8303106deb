/*
 * Holds one ICE message together with the session, room and peer it belongs to. All fields are
 * public and start null.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class AVCallICESdpCandidateInfo {
    public String iceMsg;
    public String sessionId;
    public String roomId;
    public String peerId;

    public AVCallICESdpCandidateInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
