/*
 * Request payload for SignalSender.replyFunctionCall: the peer, session, room, function type and
 * reply type fields of the received reply info, plus business name, sub-business, user ID and
 * token.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

public class ReplyFunctionCallReqInfo {
    public String peerId;
    public String sessionId;
    public FunctionBaseInfo.FunctionType functionType;
    public FunctionBaseInfo.CallReplyType replyType;
    public String roomId;

    public String bizName;
    public String subBiz;
    public String uid;
    public String token;

    public ReplyFunctionCallReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
