/*
 * Callback interface for signalling results; SignalSender keeps one, set through
 * setSignalReceiver, in a protected field that its subclasses can reach. Nine of its twenty-one
 * callbacks carry only a boolean outcome, while the other twelve deliver a data object such as a
 * join reply, an incoming invite, a function-call event, ICE and SDP connection info, ICE server
 * info or a received message.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public interface SignalReceiver {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * Four connection states; none of the methods declared below takes or returns one.
     */
    public static enum SignalState {
        NEW, CONNECTED, CLOSED, ERROR;

        SignalState() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public void recvCreateSessionReply(CreateSessionRespInfo node);
    public void recvExitSessionReply(boolean node);

    public void recvJoinSessionReply(JoinSessionRespInfo node);
    public void recvJoinSessionUser(JoinSessionUser node);

    public void recvHeartbeatReply(boolean node);
    public void recvUserExitSessionInfo(UserExitSessionMessage node);

    public void recvInviteToJoinSessionReply(boolean node);
    public void recvInviteToJoinSessionInfo(InviteToJoinSessionInfo node);
    public void recvReplyInviteToJoinSessionReply(boolean node);
    public void recvInviteToJoinSessionReplyInfo(InviteToJoinSessionReplyInfo node);

    public void recvCreateFunctionCallReply(boolean node);
    public void recvFunctionCallInfo(FunctionCallInfo node);
    public void recvReplyFunctionCallReply(boolean node);
    public void recvFunctionCallReplyInfo(ReplyFunctionCallInfo node);
    public void recvExitFunctionCallReply(boolean node);
    /**
     * Takes FunctionCallInfo, the same type that recvFunctionCallInfo receives.
     */
    public void recvExitFunctionCallInfo(FunctionCallInfo node);

    public void recvExchangeAVCallConnectionInfoReply(boolean node);

    public void recvAVCallConnectionInfo(AVCallICESdpCandidateInfo node);
    public void recvICEServerInfo(AVCallICEServerInfo node);

    public void recvMessageSendReply(boolean node);
    public void recvMessage(MessageReceiveInfo node);
}
