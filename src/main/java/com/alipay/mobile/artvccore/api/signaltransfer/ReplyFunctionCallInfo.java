/*
 * Data holder for a function-call reply, the type that SignalReceiver.recvFunctionCallReplyInfo
 * receives, naming the peer, room and session along with the function type and the reply type.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

public class ReplyFunctionCallInfo {
    public String peerId;
    public String roomId;
    public String sessionId;
    public FunctionBaseInfo.FunctionType functionId;
    public FunctionBaseInfo.CallReplyType reply;

    public ReplyFunctionCallInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
