/*
 * Invitation to join a session: the room, its rtoken, the peer, the default functions as integer
 * ids, and extra data as a string.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

import java.util.List;

public class InviteToJoinSessionInfo {
    public String roomId;
    public String rtoken;
    public String peerId;
    public List<Integer> defaultFunctions;
    public String extra;

    public InviteToJoinSessionInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
