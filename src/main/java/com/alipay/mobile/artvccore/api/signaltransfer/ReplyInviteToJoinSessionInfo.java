/*
 * Payload taken by SignalSender.replyInviteToJoinSession, holding the reply type, the peer and
 * room it concerns, and business name, sub-business and user ID, with no token field.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

public class ReplyInviteToJoinSessionInfo {
    public FunctionBaseInfo.CallReplyType replyType;
    public String peerId;
    public String roomId;

    public String bizName;
    public String subBiz;
    public String uid;

    public ReplyInviteToJoinSessionInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
