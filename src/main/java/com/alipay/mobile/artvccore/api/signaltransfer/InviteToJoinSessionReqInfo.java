/*
 * Request fields for inviting a peer into a session. It adds the sender's uid, business names and
 * token to the room, rtoken, peer, default functions and extra string.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

import java.util.List;

public class InviteToJoinSessionReqInfo {
    public String rtoken;
    public String roomId;
    public String uid;
    public String bizName;
    public String subBiz;
    public String token;
    public String peerId;
    public List<Integer> defaultFunctions;
    public String extra;

    public InviteToJoinSessionReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
