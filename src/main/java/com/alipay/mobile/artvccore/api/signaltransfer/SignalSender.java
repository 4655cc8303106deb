/*
 * Abstract outgoing side of signalling: each abstract method takes one request object, and
 * subclasses supply how it is sent. The SignalReceiver passed to setSignalReceiver is kept in a
 * protected field so subclasses can hand results to it.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public abstract class SignalSender {
    /**
     * Stays null until setSignalReceiver runs; each later call replaces the previous receiver, so
     * one sender holds at most one receiver at a time.
     */
    protected SignalReceiver signalReceiver;

    public SignalSender() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void setSignalReceiver(SignalReceiver receiver) {
        signalReceiver = receiver;
    }

    public abstract void createSession(CreateSessionReqInfo node);
    public abstract void exitSession(ExitSessionReqInfo node);

    public abstract void joinSession(JoinSessionReqInfo node);

    public abstract void sendHeartbeat(HeartbeatReqInfo node);

    public abstract void inviteToJoinSession(InviteToJoinSessionReqInfo node);
    public abstract void replyInviteToJoinSession(ReplyInviteToJoinSessionInfo node);

    public abstract void createFunctionCall(CreateFunctionCallReqInfo node);
    public abstract void replyFunctionCall(ReplyFunctionCallReqInfo node);
    public abstract void exitFunctionCall(ExitFunctionCallReqInfo node);

    public abstract void exchangeAVCallConnectionInfo(AVCallExchangeReqInfo node);

    public abstract void sendMessage(MessageSendInfo node);
}
