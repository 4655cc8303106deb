/*
 * Sends text messages to a peer through SignalSender and turns incoming messages and send failures
 * into MessageEvents callbacks. The constructor registers the client with SignalReceiverManager
 * under TypeTextMessage and makes that manager the sender's receiver. recvMessageSendReply and
 * recvMessage are the only receiver callbacks with a body. The SessionParameters object is read
 * again on every send, so roomId and token set on it after construction are used.
 */
package com.alipay.mobile.artvccore.biz.client;

import com.alipay.mobile.artvccore.api.TextMessage;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallICESdpCandidateInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallICEServerInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.FunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionReplyInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionUser;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageReceiveInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageSendInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyFunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalReceiver;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalSender;
import com.alipay.mobile.artvccore.api.signaltransfer.UserExitSessionMessage;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.mgr.SignalReceiverManager;

public class AliTextMessageClient implements SignalReceiver {

    private final String TAG = AliTextMessageClient.class.getSimpleName();

    private MessageEvents messageEvents;

    private SignalSender signalSender;

    private SessionParameters sessionParams;

    /**
     * Uses the same registration pattern as the session client. The manager set as the sender's
     * receiver routes each signal by business type.
     */
    public AliTextMessageClient(SessionParameters params, MessageEvents messageEvents, SignalSender signalSender) {
        this.messageEvents = messageEvents;
        this.signalSender = signalSender;
        this.sessionParams = params;
        SignalReceiverManager receiverManager = SignalReceiverManager.getInstance();
        receiverManager.registerReceiver(SignalReceiverManager.BIZTYPE.TypeTextMessage, this);
        this.signalSender.setSignalReceiver(receiverManager);
    }

    /**
     * A null message or a message with a null peerId is dropped with no callback. The type is
     * always MESSAGE_TEXT. Whether the send succeeded arrives later in recvMessageSendReply.
     */
    public void sendTextMessage(TextMessage message) {
        if (message != null && message.peerId != null) {
            MessageSendInfo messageSendInfo = new MessageSendInfo();
            messageSendInfo.bizName = sessionParams.bizName;
            messageSendInfo.messageType = MessageSendInfo.MessageType.MESSAGE_TEXT.getValue();
            messageSendInfo.msg = message.message;
            messageSendInfo.uid = sessionParams.uid;
            messageSendInfo.subBiz = sessionParams.subBiz;
            messageSendInfo.peerId = message.peerId;
            messageSendInfo.roomId = sessionParams.roomId;
            messageSendInfo.token = sessionParams.token;
            messageSendInfo.msgId = message.msgId;
            messageSendInfo.timestamp = message.timestamp;
            signalSender.sendMessage(messageSendInfo);
        }
    }

    @Override
    public void recvCreateSessionReply(CreateSessionRespInfo respInfo) {

    }

    @Override
    public void recvJoinSessionReply(JoinSessionRespInfo respInfo) {

    }

    @Override
    public void recvExitSessionReply(boolean success) {

    }

    @Override
    public void recvJoinSessionUser(JoinSessionUser user) {

    }

    @Override
    public void recvInviteToJoinSessionReply(boolean success) {

    }

    @Override
    public void recvReplyInviteToJoinSessionReply(boolean success) {

    }

    @Override
    public void recvInviteToJoinSessionInfo(InviteToJoinSessionInfo inviteInfo) {

    }

    @Override
    public void recvInviteToJoinSessionReplyInfo(InviteToJoinSessionReplyInfo replyInfo) {

    }

    @Override
    public void recvUserExitSessionInfo(UserExitSessionMessage sessionMessage) {

    }

    @Override
    public void recvFunctionCallInfo(FunctionCallInfo callInfo) {

    }

    @Override
    public void recvCreateFunctionCallReply(boolean success) {

    }

    @Override
    public void recvReplyFunctionCallReply(boolean success) {

    }

    @Override
    public void recvICEServerInfo(AVCallICEServerInfo info) {

    }

    @Override
    public void recvExchangeAVCallConnectionInfoReply(boolean success) {

    }

    @Override
    public void recvExitFunctionCallReply(boolean success) {

    }

    @Override
    public void recvFunctionCallReplyInfo(ReplyFunctionCallInfo replyInfo) {

    }

    @Override
    public void recvExitFunctionCallInfo(FunctionCallInfo functionCallInfo) {

    }

    @Override
    public void recvAVCallConnectionInfo(AVCallICESdpCandidateInfo info) {

    }

    /**
     * Only failures reach the listener, and the callback carries nothing that says which message
     * failed.
     */
    @Override
    public void recvMessageSendReply(boolean success) {
        if (!success) {
            messageEvents.onMessageSendError();
        }
    }

    /**
     * Copies messageType from the incoming signal, so the delivered TextMessage keeps the sender's
     * type rather than forcing text. The debug log includes the message body.
     */
    @Override
    public void recvMessage(MessageReceiveInfo messageReceiveInfo) {
        Log.D(TAG, "recvMessage, from: " + messageReceiveInfo.peerId + ", msg: " + messageReceiveInfo.msg);
        TextMessage textMessage = new TextMessage();
        textMessage.message = messageReceiveInfo.msg;
        textMessage.peerId = messageReceiveInfo.peerId;
        textMessage.type = messageReceiveInfo.messageType;
        textMessage.msgId = messageReceiveInfo.msgId;
        textMessage.timestamp = messageReceiveInfo.timestamp;
        messageEvents.onReceiveMessage(textMessage);
    }

    @Override
    public void recvHeartbeatReply(boolean isNormal) {

    }

    /**
     * onMessageSendError has no arguments, so a listener that needs to match failures to messages
     * must track that itself.
     */
    public interface MessageEvents {
        void onReceiveMessage(TextMessage message);

        void onMessageSendError();
    }
}
