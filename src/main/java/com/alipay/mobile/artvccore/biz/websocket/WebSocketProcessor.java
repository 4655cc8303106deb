/*
 * Turns each signalling request from the call layer into a JSON string through ProtocolUtils,
 * sends it over one WebSocketChannel, and parses the server's JSON replies and pushes into calls
 * on signalReceiver. The public request methods post their work to a main-looper Handler, so
 * sending and the retry list are handled on that thread. Each sent request is kept in msgMap by
 * requestId so that a reply can be checked against the request it answers. While disconnected,
 * messages wait in msgRetry and are flushed once onWebSocketConnected fires. A channel heartbeat
 * on a second Handler detects a dead link and reconnects, and selected pushes are answered with an
 * ACK carrying the session fields learned from create and join.
 */
package com.alipay.mobile.artvccore.biz.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.BaseCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallExchangeReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.Cmds;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ExitFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ExitSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.HeartbeatReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageReceiveInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageSendInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyInviteToJoinSessionInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalSender;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WebSocketProcessor extends SignalSender implements WebSocketChannel.WebSocketChannelEvents{
    private static final String TAG = "WebSocketProcessor";
    /**
     * Created lazily by createWebsocketChannel; handleError drops it and builds a fresh instance
     * before reconnecting.
     */
    private WebSocketChannel mWebSocketChannel;
    /**
     * MSG_SEND_HEARTBEAT and MSG_ERROR_TIMEOUT are only posted to heartbeatHandler, while
     * MSG_CLOSE_TIMEOUT is only posted to handler, so equal "what" values on the two handlers
     * never collide.
     */
    private static final int MSG_SEND_HEARTBEAT = 1;
    private static final int MSG_ERROR_TIMEOUT = 2;
    private static final int MSG_CLOSE_TIMEOUT = 3;
    /**
     * Decides on every send whether a message goes straight to the channel or is queued in
     * msgRetry with a connect call; set to true only inside the runnable posted by
     * onWebSocketConnected.
     */
    private boolean bConnnected = false;
    private String mServerAddr = "wss://signal.example/ws";
    /**
     * Guards msgMap only; msgRetry and bConnnected are not locked and are changed inside handler
     * runnables and callbacks.
     */
    private Object mLock = new Object();
    private Handler handler = null;
    /**
     * Stays null unless the two-argument constructor ran, and the channel-heartbeat methods call
     * it without a null check.
     */
    private HeartbeatHandler heartbeatHandler = null;
    /**
     * A heartbeat goes out every 10 s, and its reply must arrive within 5 s (ERROR_TIMEOUT) or the
     * link is treated as dead.
     */
    private static final int HEARTBEAT_TIME = 10*1000;
    private static final int ERROR_TIMEOUT = 5*1000;
    /**
     * uid, bizName, subBiz, token and roomId are filled from create/join requests and their
     * replies and copied into every ACK built by sendACK; they stay null until then.
     */
    private String uid;
    private String bizName;
    private String subBiz;
    private String token;
    private String roomId;
    // sent requests keyed by requestId, used to match replies to their request
    private LinkedHashMap<String, String> msgMap = new LinkedHashMap<>();
    // messages queued while the channel is not connected
    private ArrayList<String> msgRetry = new ArrayList<>();
    /**
     * Only used to build the channel heartbeat; null when the one-argument constructor is used.
     */
    private BaseCallInfo callInfo;

    /**
     * Makes no channel and starts no heartbeat; the first request method creates the channel
     * through createWebsocketChannel.
     */
    public WebSocketProcessor(String serverAddr) {
        if (null != serverAddr) {
            mServerAddr = serverAddr;
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the channel at once and starts the channel heartbeat, which is the only way
     * heartbeatHandler gets created.
     */
    public WebSocketProcessor(String serverAddr, BaseCallInfo callInfo) {
        if (null != serverAddr) {
            mServerAddr = serverAddr;
        }
        this.callInfo = callInfo;
        handler = new Handler(Looper.getMainLooper());
        heartbeatHandler = new HeartbeatHandler(Looper.getMainLooper());
        createWebsocketChannel();
        // The first heartbeat is posted rather than sent inline, so it runs on the main looper
        // after construction has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                startChannelHeartbeat();
            }
        });
    }

    public WebSocketProcessor() {
        this(null);
    }

    @Override
    public void createSession(final CreateSessionReqInfo reqInfo) {
        // Each request method follows this pattern: post to handler, make sure a channel exists,
        // convert the request, and hand the JSON to the private sendMessage, which records it in
        // msgMap and sends or queues it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                // The identity is saved before sending so that ACKs for pushes that arrive during
                // the session carry it.
                bizName = reqInfo.bizName;
                subBiz = reqInfo.subBiz;
                uid = reqInfo.uid;
                String msg = ProtocolUtils.convertCreateSessionReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void joinSession(final JoinSessionReqInfo reqInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                bizName = reqInfo.bizName;
                subBiz = reqInfo.subBiz;
                uid = reqInfo.uid;
                // Unlike createSession, the room is known up front here; handleJoinSessionReply
                // later stores only the token.
                roomId = reqInfo.roomId;
                String msg = ProtocolUtils.convertJoinSessionReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void inviteToJoinSession(final InviteToJoinSessionReqInfo reqInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertInviteToJoinSessionReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void replyInviteToJoinSession(final ReplyInviteToJoinSessionInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertReplyInviteToJoinSessionInfo(info);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void exitSession(final ExitSessionReqInfo reqInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertExitSessionReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void createFunctionCall(final CreateFunctionCallReqInfo reqInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertCreateAVCallReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void replyFunctionCall(final ReplyFunctionCallReqInfo reqInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertReplyAVCallReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void exchangeAVCallConnectionInfo(final AVCallExchangeReqInfo reqInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertAVCallExchangeReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void exitFunctionCall(final ExitFunctionCallReqInfo reqInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertExitAVCallReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void sendHeartbeat(final HeartbeatReqInfo reqInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertHeartbeatReqInfo(reqInfo);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void sendMessage(final MessageSendInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertMessageSendInfo(info);
                sendMessage(msg);
            }
        });
    }

    @Override
    public void onWebSocketMsg(final String message) {
        // Any incoming message shows the link is alive, so the pending MSG_CLOSE_TIMEOUT marker
        // left by handleError is cancelled before the message is processed.
        removeTimeoutMsg();
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleRecvMsg(message);
            }
        });
    }

    @Override
    public void onWebSocketConnected() {
        Log.d(TAG, "onWebSocketConnected");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Queued messages are flushed only after the flag is set, so anything sent in the
                // meantime goes straight to the channel instead of joining msgRetry.
                bConnnected = true;
                resendMsg();
            }
        });
    }

    @Override
    public void onWebSocketClose() {
        // Cleared at once so that sends made before the delayed reconnect are queued in msgRetry
        // rather than written to the closed channel.
        bConnnected = false;
        // Reconnection waits 1 s (1000 ms) after the close event, then handleError replaces the
        // channel.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleError();
            }
        }, 1000);
    }

    @Override
    public void onWebSocketError(String message) {
        Log.d(TAG, "onWebSocketError message=" + message);
        bConnnected = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleError();
            }
        }, 1000);
    }

    /**
     * Parses one server message, dispatches it by opcmd, then forgets the matching stored request
     * and, for pushes, sends an ACK; any exception is logged and the message is dropped without an
     * ACK.
     */
    public void handleRecvMsg(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "handleRecvMsg message length=" + (message == null ? 0 : message.length()));
                try {
                    if (null != signalReceiver) {
                        JSONObject jsonObject = JSON.parseObject(message);
                        // getInteger returns an Integer, so a message without opcmd throws on
                        // unboxing and ends in the catch below.
                        int opcmd = jsonObject.getInteger("opcmd");
                        // getLongValue yields 0 when requestId is absent, so such a message
                        // removes or acknowledges id 0.
                        long requestId = jsonObject.getLongValue("requestId");
                        String msgid = null;
                        String msgInfo = null;
                        boolean sendAck = false;
                        if (null == signalReceiver) {
                            Log.d(TAG, "handleRecvMsg signalReceiver is null");
                        } else {
                            // Replies (the *_RESP codes) are resolved against the stored request
                            // through getReqMsgOpcmd; pushes (INFO, SYNC, RECV and similar codes)
                            // are converted and forwarded directly.
                            if (Cmds.REPORT_ICE_RSP.getCode() == opcmd) {
                                handleReportIceReply(message);
                            } else if (Cmds.SYNC_ICE_REQ.getCode() == opcmd ||
                                    Cmds.PEER_SDP_INFO.getCode() == opcmd) {
                                handleSyncIce(message);
                                sendAck = true;
                            } else if(Cmds.HEARTBEAT_RSP.getCode() == opcmd ){
                                handleHeartbeatCall(message);
                            } else if(Cmds.CHANNEL_HEARTBEAT_RESP.getCode() == opcmd){
                                handleChannelHeartbeatCall(message);
                            } else if(Cmds.SEND_TEXT_MESSAGE_RESP.getCode() == opcmd ){
                                handleMessageSendReply(message);
                            } else if(Cmds.RECV_TEXT_MESSAGE.getCode() == opcmd){
                                // For a text message the ACK carries the sender's peerId as msgid
                                // and a JSON body such as {"msgId":..., "type":...} built from the
                                // received message.
                                MessageReceiveInfo mrInfo = ProtocolUtils.convertToMessageReceiveInfo(message);
                                msgid = mrInfo.peerId;
                                JSONObject obj = new JSONObject();
                                obj.put("msgId", mrInfo.msgId);
                                obj.put("type", mrInfo.messageType.getVal());
                                msgInfo = obj.toJSONString();
                                handleRecvMessage(mrInfo);
                                sendAck = true;
                            } else if(Cmds.CREATE_SESSION_RESP.getCode() == opcmd){
                                handleCreateSessionReply(message);
                            } else if(Cmds.JOIN_SESSION_RESP.getCode() == opcmd){
                                handleJoinSessionReply(message);
                            }  else if(Cmds.EXIT_SESSION_RESP.getCode() == opcmd){
                                handleExitSessionReply(message);
                            }  else if(Cmds.EXIT_SESSION_INFO.getCode() == opcmd || Cmds.SESSION_EXIT_INFO.getCode() == opcmd){
                                handleExitSessionInfo(message);
                                sendAck = true;
                            }  else if(Cmds.SESSION_NEWUSER_INFO.getCode() == opcmd){
                                handleSessionNewUserInfo(message);
                                sendAck = true;
                            }  else if(Cmds.FUNCTION_CALL_INFO.getCode() == opcmd){
                                handleFunctionCallInfo(message);
                                sendAck = true;
                            }  else if(Cmds.FUNCTION_CALL_RESP.getCode() == opcmd){
                                handleCreateFunctionCallReply(message);
                            }  else if(Cmds.FUNCTION_CALL_REPLY_RESP.getCode() == opcmd){
                                handleReplyFunctionCallReply(message);
                            }  else if(Cmds.EXIT_FUNCTION_CALL_RESP.getCode() == opcmd){
                                handleExitAVCallReply(message);
                            }  else if(Cmds.EXIT_FUNCTION_CALL_INFO.getCode() == opcmd){
                                handleExitFunctionCallInfo(message);
                                sendAck = true;
                            }  else if(Cmds.ICE_SERVER_INFO.getCode() == opcmd){
                                handleICEServerInfo(message);
                            }  else if(Cmds.FUNCTION_CALL_REPLY_INFO.getCode() == opcmd){
                                handleFunctionCallReplyInfo(message);
                                sendAck = true;
                            } else if(Cmds.INVITE_JOIN_SESSION_RESP.getCode() == opcmd){
                                handleInviteToJoinSessionReply(message);
                            } else if(Cmds.REPLY_INVITE_JOIN_SESSION_RESP.getCode() == opcmd){
                                handleReplyInviteToJoinSessionReply(message);
                            } else if(Cmds.INVITE_JOIN_SESSION_INFO.getCode() == opcmd){
                                handleInviteToJoinSessionInfo(message);
                            } else if(Cmds.INVITE_JOIN_SESSION_REPLY.getCode() == opcmd){
                                handleReplyToJoinSession(message);
                            } else if(Cmds.COMMAND_ACK_RECV.getCode() == opcmd){
                                handleRecvCommandRecv(message);
                                sendAck = true;
                            }

                            // Must run after the dispatch above: the reply handlers look the
                            // request up in msgMap through getReqMsgOpcmd, and removing it first
                            // would make every reply resolve to -1 and be reported as failed.
                            removeMsg(requestId);
                            // Only the branches that set sendAck, which handle server-initiated
                            // pushes, produce an ACK; replies to our own requests are not
                            // acknowledged.
                            if (sendAck) {
                                sendACK(requestId, opcmd, msgid, msgInfo);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "handleRecvMsg exp=" + ex.toString());
                }
            }
        });
    }

    /**
     * Echoes the push's requestId and opcmd with the saved session fields; unlike sendMessage, it
     * does not record the ACK in msgMap, because no reply is matched to it.
     */
    private void sendACK(final long request, final int cmd, final String msgid, final String msgInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createWebsocketChannel();
                String msg = ProtocolUtils.convertAck(uid, bizName, subBiz, token, roomId,
                        request, cmd, msgid, msgInfo);
                if (!bConnnected) {
                    mWebSocketChannel.connect(mServerAddr);
                    msgRetry.add(msg);
                } else {
                    mWebSocketChannel.sendMessage(msg);
                }
            }
        });
    }

    private void handleReportIceReply(final String message) {
        // True only when the reply has code 0 and answers a stored request whose opcmd was
        // REPORT_ICE_REQ; any other case reports false.
        boolean isOk = getReqMsgOpcmd(message) == Cmds.REPORT_ICE_REQ.getCode();
        signalReceiver.recvExchangeAVCallConnectionInfoReply(isOk);
    }

    private void handleSyncIce(final String message) {
        signalReceiver.recvAVCallConnectionInfo(ProtocolUtils.convertToAVCallICESdpCandidateInfo(message));
    }

    private void handleHeartbeatCall(final String message) {
        boolean isOk = getReqMsgOpcmd(message) == Cmds.HEARTBEAT_REQ.getCode();
        signalReceiver.recvHeartbeatReply(isOk);
    }
    private void handleMessageSendReply(final String message) {
        boolean isOk = getReqMsgOpcmd(message) == Cmds.SEND_TEXT_MESSAGE_REQ.getCode();
        signalReceiver.recvMessageSendReply(isOk);
    }

    private void handleRecvMessage(final MessageReceiveInfo info) {
        signalReceiver.recvMessage(info);
    }

    /**
     * On success the token and roomId from the reply are kept for later ACKs; on a non-zero code
     * or an unknown requestId the receiver gets null instead of a reply object.
     */
    private void handleCreateSessionReply(final String message) {
        int reqCmd = getReqMsgOpcmd(message);
        if (Cmds.CREATE_SESSION_REQ.getCode() == reqCmd) {
            CreateSessionRespInfo info = ProtocolUtils.convertToCreateSessionRespInfo(message);
            token = info.token;
            roomId = info.roomId;
            signalReceiver.recvCreateSessionReply(info);
        } else {
            signalReceiver.recvCreateSessionReply(null);
        }
    }

    /**
     * Only the token is taken from the reply here, because roomId was already saved from the join
     * request.
     */
    private void handleJoinSessionReply(final String message) {
        int reqCmd = getReqMsgOpcmd(message);
        if (Cmds.JOIN_SESSION_REQ.getCode() == reqCmd) {
            JoinSessionRespInfo info = ProtocolUtils.convertToJoinSessionRespInfo(message);
            token = info.token;
            signalReceiver.recvJoinSessionReply(info);
        } else {
            signalReceiver.recvJoinSessionReply(null);
        }
    }

    private void handleInviteToJoinSessionReply(final String message) {
        boolean isOk = getReqMsgOpcmd(message) == Cmds.INVITE_JOIN_SESSION_REQ.getCode();
        signalReceiver.recvInviteToJoinSessionReply(isOk);

    }

    private void handleReplyInviteToJoinSessionReply(final String message) {
        boolean isOk = getReqMsgOpcmd(message) == Cmds.REPLY_INVITE_JOIN_SESSION_REQ.getCode();
        signalReceiver.recvReplyInviteToJoinSessionReply(isOk);
    }

    private void handleInviteToJoinSessionInfo(final String message) {
        signalReceiver.recvInviteToJoinSessionInfo(ProtocolUtils.convertToInviteToJoinSessionInfo(message));
    }

    private void handleReplyToJoinSession(final String message) {
        signalReceiver.recvInviteToJoinSessionReplyInfo(ProtocolUtils.convertToInviteToJoinSessionReplyInfo(message));
    }

    private void handleRecvCommandRecv(final String message) {

    }

    private void handleExitSessionReply(final String message) {
        int reqCmd = getReqMsgOpcmd(message);
        boolean isOk = (Cmds.EXIT_SESSION_REQ.getCode() == reqCmd);
        signalReceiver.recvExitSessionReply(isOk);
    }

    private void handleExitSessionInfo(final String message) {
        signalReceiver.recvUserExitSessionInfo(ProtocolUtils.convertToUserExitSessionMessage(message));
    }

    private void handleSessionNewUserInfo(final String message) {
        signalReceiver.recvJoinSessionUser(ProtocolUtils.convertToJoinSessionUser(message));
    }

    private void handleFunctionCallInfo(final String message) {
        signalReceiver.recvFunctionCallInfo(ProtocolUtils.convertToStartFunctionCallInfo(message));
    }

    private void handleCreateFunctionCallReply(final String message) {
        int reqCmd = getReqMsgOpcmd(message);
        boolean isOK = (Cmds.FUNCTION_CALL_REQ.getCode() == reqCmd);
        signalReceiver.recvCreateFunctionCallReply(isOK);
    }

    private void handleReplyFunctionCallReply(final String message) {
        boolean isOk = getReqMsgOpcmd(message) == Cmds.FUNCTION_CALL_REPLY_REQ.getCode();
        signalReceiver.recvReplyFunctionCallReply(isOk);
    }

    private void handleExitAVCallReply(final String message) {
        boolean isOk = getReqMsgOpcmd(message) == Cmds.EXIT_FUNCTION_CALL_REQ.getCode();
        signalReceiver.recvExitFunctionCallReply(isOk);
    }

    private void handleExitFunctionCallInfo(final String message) {
        signalReceiver.recvExitFunctionCallInfo(ProtocolUtils.convertToFunctionCallInfo(message));
    }

    private void handleICEServerInfo(final String message) {
        signalReceiver.recvICEServerInfo(ProtocolUtils.convertToAVCallICEServerInfo(message));
    }

    private void handleFunctionCallReplyInfo(final String message) {
        signalReceiver.recvFunctionCallReplyInfo(ProtocolUtils.convertToReplyFunctionCallInfo(message));
    }

    /**
     * Reuses the current channel if one exists, so repeated calls from request methods do not open
     * extra channels; handleError nulls the field first to force a new one.
     */
    private void createWebsocketChannel() {
        if (null == mWebSocketChannel) {
            mWebSocketChannel = new WebSocketChannel(handler, (WebSocketChannel.WebSocketChannelEvents)this);
        }
    }

    /**
     * Keyed by the requestId as a string; a second message with the same requestId overwrites the
     * first, so a later reply resolves against the newer request.
     */
    private void addMsgToQueue (long requestId, String msg) {
        synchronized (mLock) {
            msgMap.put(String.valueOf(requestId), msg);
        }
    }

    /**
     * Unknown ids, including the server's own push ids, leave the map unchanged.
     */
    private void removeMsg(long requestId) {
        synchronized (mLock) {
            if (msgMap.containsKey(String.valueOf(requestId))) {
                msgMap.remove(String.valueOf(requestId));
            }
        }
    }

    /**
     * Returns null for an id that was never sent or has already been removed, which getReqMsgOpcmd
     * treats as a failed reply.
     */
    private String getMsg(long requestId) {
        synchronized (mLock) {
            String msg = null;
            if (msgMap.containsKey(String.valueOf(requestId))) {
                msg = msgMap.get(String.valueOf(requestId));
            }

            return msg;
        }
    }

    private void clearMsgQueue() {
        synchronized (mLock) {
            msgMap.clear();
        }
    }

    /**
     * Schedules the marker only when none is pending, so repeated errors within 5 s do not stack
     * extra messages.
     */
    private void sendErrorTimeoutMsg() {
        if (!handler.hasMessages(MSG_CLOSE_TIMEOUT)) {
            handler.sendEmptyMessageDelayed(MSG_CLOSE_TIMEOUT, ERROR_TIMEOUT);
        }
    }

    private void removeTimeoutMsg() {
        if (handler.hasMessages(MSG_CLOSE_TIMEOUT)) {
            handler.removeMessages(MSG_CLOSE_TIMEOUT);
        }
    }

    private boolean hasTimeoutMsg() {
        return handler.hasMessages(MSG_CLOSE_TIMEOUT);
    }

    /**
     * Sends queued messages in the order they were queued, then empties the list; they are not
     * added to msgMap again because sendMessage already stored them.
     */
    private void resendMsg() {
        for (String msg : msgRetry) {
            mWebSocketChannel.sendMessage(msg);
        }

        msgRetry.clear();
    }

    /**
     * Expects msg to be JSON with a requestId (a missing one is read as 0). The request is
     * recorded before it is sent, so a reply that arrives quickly can still be matched.
     */
    private void sendMessage(String msg) {
        JSONObject jsonObject = JSON.parseObject(msg);
        long requestId = jsonObject.getLongValue("requestId");
        addMsgToQueue(requestId, msg);
        // While disconnected, each message triggers a connect call and waits in msgRetry until
        // onWebSocketConnected flushes it.
        if (!bConnnected) {
            mWebSocketChannel.connect(mServerAddr);
            msgRetry.add(msg);
        } else {
            mWebSocketChannel.sendMessage(msg);
        }
    }

    /**
     * Runs 1 s after a close or error: the old channel is discarded, a close-timeout marker is
     * armed, and a new channel connects to the same address.
     */
    private void handleError() {
        mWebSocketChannel = null;
        sendErrorTimeoutMsg();
        createWebsocketChannel();
        mWebSocketChannel.connect(mServerAddr);
    }

    // Returns the opcmd of the request a successful reply belongs to, or -1.
    private int getReqMsgOpcmd(String message) {
        JSONObject jsonObject = JSON.parseObject(message);
        long requestId = jsonObject.getLongValue("requestId");
        // getInteger unboxes, so a reply without a code field throws, and handleRecvMsg catches
        // and logs it.
        int code = jsonObject.getInteger("code");
        String msg = getMsg(requestId);
        // Example: reply {"requestId":7,"code":0} with stored request 7 holding opcmd
        // CREATE_SESSION_REQ returns that code; the same reply with code 1, or with id 7 never
        // sent, returns -1.
        if (code == 0 && msg != null) {
            JSONObject jsonObject1 = JSON.parseObject(msg);
            return jsonObject1.getInteger("opcmd");
        }

        return -1;
    }

    /**
     * Starts the self-repeating loop: each send schedules the next one and its own timeout.
     */
    private void startChannelHeartbeat(){
        sendChannelHeartbeat();
    }

    /**
     * Timeline: a send at 0 s schedules the next heartbeat at 10 s and a timeout at 5 s. If the
     * reply comes at 1 s, only the timeout is removed and the 10 s send proceeds.
     */
    private void sendChannelHeartbeat(){
        String heartbeat = ProtocolUtils.convertChannelHeartbeat(callInfo);
        sendMessage(heartbeat);
        heartbeatHandler.sendEmptyMessageDelayed(MSG_SEND_HEARTBEAT, HEARTBEAT_TIME);
        heartbeatHandler.sendEmptyMessageDelayed(MSG_ERROR_TIMEOUT, ERROR_TIMEOUT);
    }

    /**
     * A matching reply cancels the pending 5 s timeout; a reply with a non-zero code does not, so
     * the timeout still fires and reconnects.
     */
    private void handleChannelHeartbeatCall(String message){
        int reqCmd = getReqMsgOpcmd(message);
        if(Cmds.CHANNEL_HERATBEAT_REQ.getCode() == reqCmd){
            heartbeatHandler.removeMessages(MSG_ERROR_TIMEOUT);
        }
    }

    /**
     * Runs on the main looper and drives the channel heartbeat: one message sends the next
     * heartbeat, the other handles a missed reply.
     */
    private class HeartbeatHandler extends Handler{

        public HeartbeatHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_SEND_HEARTBEAT: {
                    sendChannelHeartbeat();
                    break;
                }
                // Missed reply: the link is marked down and reconnected. The queued 10 s send is
                // removed before sending a heartbeat now, so only one loop keeps running. Example:
                // a timeout at 5 s sends at 5 s, with the next send at 15 s and the next timeout
                // at 10 s.
                case MSG_ERROR_TIMEOUT:{
                    bConnnected = false;
                    mWebSocketChannel.connect(mServerAddr);
                    heartbeatHandler.removeMessages(MSG_SEND_HEARTBEAT);
                    sendChannelHeartbeat();
                    break;
                }
            }
        }
    }
}
