/*
 * Listens for session-invite signals and sends the local user's answer to an invitation. The
 * constructor registers this handler with SignalReceiverManager under TypeSessionInvite and sets
 * that manager as the SignalSender's receiver, so incoming signals reach this object through the
 * manager. Of the receiver callbacks, only an incoming invitation and the result of sending a
 * reply reach InviteEvent; the rest have empty bodies. replyInviteToJoinSesseion builds the reply
 * from the uid, bizName and subBiz fixed at construction plus the room, peer and reply type given
 * by the caller.
 */
package com.alipay.mobile.artvccore.biz.handler;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallICESdpCandidateInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallICEServerInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.FunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionReplyInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionUser;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageReceiveInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyFunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyInviteToJoinSessionInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalReceiver;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalSender;
import com.alipay.mobile.artvccore.api.signaltransfer.UserExitSessionMessage;
import com.alipay.mobile.artvccore.biz.mgr.SignalReceiverManager;

/**
 * @ClassName: SessionInvitedHandler
 * @Description: 呼叫请求处理类
 */
public class SessionInvitedHandler implements SignalReceiver {

    /**
     * Identity values copied into every reply; they are set only in the constructor.
     */
    private String bizName;
    private String subBiz;
    private String uid;

    private SignalSender signalSender;
    private InviteEvent inviteEvent;

    public SessionInvitedHandler(String uid,
                                 String bizName,
                                 String subBiz,
                                 SignalSender sender,
                                 InviteEvent event) {
        this.bizName = bizName;
        this.subBiz = subBiz;
        this.uid = uid;
        this.signalSender = sender;
        this.inviteEvent = event;
        SignalReceiverManager receiver = SignalReceiverManager.getInstance();
        receiver.registerReceiver(SignalReceiverManager.BIZTYPE.TypeSessionInvite, this);
        this.signalSender.setSignalReceiver(receiver);
    }

    /**
     * Sends the caller's answer to an invitation; the recvReplyInviteToJoinSessionReply callback
     * passes a boolean result to InviteEvent.onReply.
     */
    public void replyInviteToJoinSesseion(String roomId,
                                          String peerId,
                                          FunctionBaseInfo.CallReplyType replyType) {

        ReplyInviteToJoinSessionInfo info = new ReplyInviteToJoinSessionInfo();
        info.bizName = bizName;
        info.subBiz = subBiz;
        info.uid = uid;
        info.roomId = roomId;
        info.peerId = peerId;
        info.replyType = replyType;
        // Without a sender, no reply is sent and nothing is reported.
        if (signalSender != null) {
            signalSender.replyInviteToJoinSession(info);
        }
    }

    @Override
    public void recvMessageSendReply(boolean result) {

    }

    @Override
    public void recvMessage(MessageReceiveInfo messageInfo) {

    }

    /**
     * Passes the result of sending a reply to the listener; with no listener it is dropped.
     */
    @Override
    public void recvReplyInviteToJoinSessionReply(boolean result) {
        if (inviteEvent != null) {
            inviteEvent.onReply(result);
        }
    }

    @Override
    public void recvInviteToJoinSessionInfo(InviteToJoinSessionInfo info) {
        if (this.inviteEvent != null) {
            inviteEvent.onRecvInviteInfo(info);
        }
    }

    /**
     * The remaining callbacks are required by SignalReceiver but have empty bodies, so these
     * signal types have no effect in this handler.
     */
    @Override
    public void recvCreateSessionReply(CreateSessionRespInfo info) {

    }

    @Override
    public void recvJoinSessionReply(JoinSessionRespInfo info) {

    }

    @Override
    public void recvHeartbeatReply(boolean result) {

    }

    @Override
    public void recvExitSessionReply(boolean result) {

    }

    @Override
    public void recvJoinSessionUser(JoinSessionUser info) {

    }

    @Override
    public void recvInviteToJoinSessionReply(boolean result) {

    }

    @Override
    public void recvInviteToJoinSessionReplyInfo(InviteToJoinSessionReplyInfo info) {

    }

    @Override
    public void recvUserExitSessionInfo(UserExitSessionMessage message) {

    }

    @Override
    public void recvFunctionCallInfo(FunctionCallInfo info) {

    }

    @Override
    public void recvCreateFunctionCallReply(boolean result) {

    }

    @Override
    public void recvReplyFunctionCallReply(boolean result) {

    }

    @Override
    public void recvFunctionCallReplyInfo(ReplyFunctionCallInfo info) {

    }

    @Override
    public void recvICEServerInfo(AVCallICEServerInfo info) {

    }

    @Override
    public void recvExitFunctionCallReply(boolean result) {

    }

    @Override
    public void recvExitFunctionCallInfo(FunctionCallInfo info) {

    }

    @Override
    public void recvAVCallConnectionInfo(AVCallICESdpCandidateInfo info) {

    }

    @Override
    public void recvExchangeAVCallConnectionInfoReply(boolean result) {

    }

    /**
     * Listener for this handler: onRecvInviteInfo receives each new invitation and onReply the
     * outcome of sending an answer; a null listener turns both into no-ops.
     */
    public interface InviteEvent {
        void onRecvInviteInfo(InviteToJoinSessionInfo info);

        void onReply(boolean result);
    }
}
