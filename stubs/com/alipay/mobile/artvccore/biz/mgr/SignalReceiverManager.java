// Stand-in for the ARTVC video call library's signal dispatcher (its internals are not served by
// any registry): the one SignalReceiver the signal sender talks to, handing each kind of signal
// to the receivers registered for its business type (session, session invite, call, text message).
package com.alipay.mobile.artvccore.biz.mgr;

import com.alipay.mobile.artvccore.api.signaltransfer.*;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SignalReceiverManager implements SignalReceiver {
    public enum BIZTYPE {
        TypeSession, TypeSessionInvite, TypeVCRTC, TypeTextMessage
    }

    private static final SignalReceiverManager INSTANCE = new SignalReceiverManager();

    private final Map<BIZTYPE, List<SignalReceiver>> receivers = new EnumMap<BIZTYPE, List<SignalReceiver>>(BIZTYPE.class);

    public static SignalReceiverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver(BIZTYPE type, SignalReceiver receiver) {
        if (type == null || receiver == null || receiver == this) {
            return;
        }
        List<SignalReceiver> list = receivers.get(type);
        if (list == null) {
            list = new ArrayList<SignalReceiver>();
            receivers.put(type, list);
        }
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    private synchronized List<SignalReceiver> receiversOf(BIZTYPE type) {
        List<SignalReceiver> list = receivers.get(type);
        return list == null ? new ArrayList<SignalReceiver>() : new ArrayList<SignalReceiver>(list);
    }

    @Override
    public void recvCreateSessionReply(CreateSessionRespInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSession)) {
            receiver.recvCreateSessionReply(node);
        }
    }

    @Override
    public void recvExitSessionReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSession)) {
            receiver.recvExitSessionReply(node);
        }
    }

    @Override
    public void recvJoinSessionReply(JoinSessionRespInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSession)) {
            receiver.recvJoinSessionReply(node);
        }
    }

    @Override
    public void recvJoinSessionUser(JoinSessionUser node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSession)) {
            receiver.recvJoinSessionUser(node);
        }
    }

    @Override
    public void recvHeartbeatReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSession)) {
            receiver.recvHeartbeatReply(node);
        }
    }

    @Override
    public void recvUserExitSessionInfo(UserExitSessionMessage node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSession)) {
            receiver.recvUserExitSessionInfo(node);
        }
    }

    @Override
    public void recvInviteToJoinSessionReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSessionInvite)) {
            receiver.recvInviteToJoinSessionReply(node);
        }
    }

    @Override
    public void recvInviteToJoinSessionInfo(InviteToJoinSessionInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSessionInvite)) {
            receiver.recvInviteToJoinSessionInfo(node);
        }
    }

    @Override
    public void recvReplyInviteToJoinSessionReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSessionInvite)) {
            receiver.recvReplyInviteToJoinSessionReply(node);
        }
    }

    @Override
    public void recvInviteToJoinSessionReplyInfo(InviteToJoinSessionReplyInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeSessionInvite)) {
            receiver.recvInviteToJoinSessionReplyInfo(node);
        }
    }

    @Override
    public void recvCreateFunctionCallReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvCreateFunctionCallReply(node);
        }
    }

    @Override
    public void recvFunctionCallInfo(FunctionCallInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvFunctionCallInfo(node);
        }
    }

    @Override
    public void recvReplyFunctionCallReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvReplyFunctionCallReply(node);
        }
    }

    @Override
    public void recvFunctionCallReplyInfo(ReplyFunctionCallInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvFunctionCallReplyInfo(node);
        }
    }

    @Override
    public void recvExitFunctionCallReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvExitFunctionCallReply(node);
        }
    }

    @Override
    public void recvExitFunctionCallInfo(FunctionCallInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvExitFunctionCallInfo(node);
        }
    }

    @Override
    public void recvExchangeAVCallConnectionInfoReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvExchangeAVCallConnectionInfoReply(node);
        }
    }

    @Override
    public void recvAVCallConnectionInfo(AVCallICESdpCandidateInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvAVCallConnectionInfo(node);
        }
    }

    @Override
    public void recvICEServerInfo(AVCallICEServerInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeVCRTC)) {
            receiver.recvICEServerInfo(node);
        }
    }

    @Override
    public void recvMessageSendReply(boolean node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeTextMessage)) {
            receiver.recvMessageSendReply(node);
        }
    }

    @Override
    public void recvMessage(MessageReceiveInfo node) {
        for (SignalReceiver receiver : receiversOf(BIZTYPE.TypeTextMessage)) {
            receiver.recvMessage(node);
        }
    }
}
