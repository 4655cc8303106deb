/*
 * Runs one signalling session by building request objects from stored SessionParameters, handing
 * them to a SignalSender, and turning replies that arrive through SignalReceiverManager into
 * SessionEvent callbacks. createSession and joinSession are the only methods that store
 * sessionParams, and every other request builder and the heartbeat read it, so one of the two must
 * be called first. A create or join reply carries a JSON config. When that config turns heartbeat
 * on, a main-looper Handler sends a heartbeat each interval and reports a disconnect if no normal
 * reply came back since the previous send. exitSession cancels the pending heartbeat tick.
 */
package com.alipay.mobile.artvccore.biz.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.BaseCallInfo;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallICESdpCandidateInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallICEServerInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ExitFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ExitSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.FunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.HeartbeatReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionReplyInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionUser;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageReceiveInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyFunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalReceiver;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalSender;
import com.alipay.mobile.artvccore.api.signaltransfer.UserExitSessionMessage;
import com.alipay.mobile.artvccore.biz.mgr.SignalReceiverManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AliRTCSessionClient implements SignalReceiver {

    private SignalSender signalSender;

    private SessionEvent sessionEvent;

    private SessionParameters sessionParams;

    private BaseCallInfo info;

    private final int MSG_SEND_HEARTBEAT = 1024;

    private final int MSG_ERROR_TIMEOUT = 1025;

    private final int MSG_CLOSE_TIMEOUT = 1026;

    private Handler heartbeatHandler;

    /**
     * Heartbeat period in milliseconds, 10 seconds by default. parseConfig overwrites it with the
     * server's heartbeatInterval in seconds times 1000. If that key is missing, getIntValue yields
     * 0 and the delay becomes 0 ms.
     */
    private int HEARTBEAT_TIME = 10 * 1000;

    /**
     * Set true when the heartbeat starts or a normal heartbeat reply arrives, and cleared after
     * each send. If it is still false at the next tick, the session is reported as disconnected.
     */
    private boolean isHeartbeatNormal = false;

    /**
     * Comes from the config's heartbeatOnOff key and is read only inside parseConfig to decide
     * whether to start ticking.
     */
    private boolean isHeartbeatOn = false;

    /**
     * Registers this object with the singleton manager under TypeSession and makes that manager
     * the sender's receiver, so replies reach this object through the manager, not directly from
     * the sender. The handler is bound to the main looper, so heartbeat ticks and sendHeartbeat
     * run on the main thread.
     */
    public AliRTCSessionClient(BaseCallInfo info, SessionEvent sessionEvent, SignalSender signalSender) {
        this.info = info;
        this.signalSender = signalSender;
        this.sessionEvent = sessionEvent;
        SignalReceiverManager mgr = SignalReceiverManager.getInstance();
        mgr.registerReceiver(SignalReceiverManager.BIZTYPE.TypeSession, this);
        this.signalSender.setSignalReceiver(mgr);
        heartbeatHandler = new HeartbeatHandler(Looper.getMainLooper());
    }

    /**
     * Keeps params for all later requests. The reply's roomId and tokens go to onSessionReady but
     * are not written back into sessionParams, so later requests use whatever roomId and token
     * that params object holds.
     */
    public void createSession(SessionParameters params) {
        sessionParams = params;
        CreateSessionReqInfo info = new CreateSessionReqInfo();
        info.bizName = params.bizName;
        info.subBiz = params.subBiz;
        info.uid = params.uid;
        info.clientType = params.clientType.getVal();
        info.roomType = params.roomType.getVal();
        info.functionIds = params.defaultFunctionIds;
        if (signalSender != null) {
            signalSender.createSession(info);
        }
    }

    /**
     * Needs params.roomId and params.rtoken already filled in, because both are sent. Unlike
     * create, no roomType or function ids are sent.
     */
    public void joinSession(SessionParameters params) {
        sessionParams = params;
        JoinSessionReqInfo info = new JoinSessionReqInfo();
        info.uid = params.uid;
        info.bizName = params.bizName;
        info.subBiz = params.subBiz;
        info.clientType = params.clientType.getVal();
        info.roomId = params.roomId;
        info.rtoken = params.rtoken;

        if (signalSender != null) {
            signalSender.joinSession(info);
        }
    }

    /**
     * The send result comes back through recvInviteToJoinSessionReply as onSessionInvited. The
     * peer's answer comes back through recvInviteToJoinSessionReplyInfo as onSessionInvitedReply.
     */
    public void inviteToJoinSession(String peerId, List<Integer> defaultFunctions, String extra) {
        InviteToJoinSessionReqInfo info = new InviteToJoinSessionReqInfo();
        info.bizName = sessionParams.bizName;
        info.subBiz = sessionParams.subBiz;
        info.uid = sessionParams.uid;
        info.roomId = sessionParams.roomId;
        info.token = sessionParams.token;
        info.rtoken = sessionParams.rtoken;
        info.peerId = peerId;
        info.defaultFunctions = defaultFunctions;
        info.extra = extra;
        if (signalSender != null) {
            signalSender.inviteToJoinSession(info);
        }
    }

    /**
     * The heartbeat stops locally even when there is no sender. Completion is reported later
     * through recvExitSessionReply.
     */
    public void exitSession() {
        ExitSessionReqInfo info = new ExitSessionReqInfo();
        info.bizName = sessionParams.bizName;
        info.subBiz = sessionParams.subBiz;
        info.roomId = sessionParams.roomId;
        info.token = sessionParams.token;
        info.uid = sessionParams.uid;
        if (signalSender != null) {
            signalSender.exitSession(info);
        }
        stopHeartbeat();
    }

    /**
     * The returned id is the current time as text, made by getSessionId. Callers pass it back to
     * replyFunctionCall and exitFunctionCall. A failed request is reported as onError 407.
     */
    public String createFunctionCall(String peerId, FunctionBaseInfo.FunctionType functionId) {
        CreateFunctionCallReqInfo info = new CreateFunctionCallReqInfo();
        info.uid = sessionParams.uid;
        info.bizName = sessionParams.bizName;
        info.subBiz = sessionParams.subBiz;
        info.roomId = sessionParams.roomId;
        info.token = sessionParams.token;
        info.sessionId = getSessionId();
        info.functionId = functionId;
        info.peerId = peerId;
        if (signalSender != null) {
            signalSender.createFunctionCall(info);
        }
        return info.sessionId;
    }

    /**
     * A failed request is reported through recvReplyFunctionCallReply as onError 408.
     */
    public void replyFunctionCall(String peerId, FunctionBaseInfo.FunctionType functionType,
                                  FunctionBaseInfo.CallReplyType callReplyType, String sessionId) {
        ReplyFunctionCallReqInfo info = new ReplyFunctionCallReqInfo();
        info.bizName = sessionParams.bizName;
        info.subBiz = sessionParams.subBiz;
        info.uid = sessionParams.uid;
        info.roomId = sessionParams.roomId;
        info.token = sessionParams.token;
        info.sessionId = sessionId;
        info.functionType = functionType;
        info.replyType = callReplyType;
        info.peerId = peerId;
        if (signalSender != null) {
            signalSender.replyFunctionCall(info);
        }
    }

    /**
     * A failed request is reported through recvExitFunctionCallReply as onError 409.
     */
    public void exitFunctionCall(String peerId, FunctionBaseInfo.FunctionType functionType, String sessionId) {
        ExitFunctionCallReqInfo info = new ExitFunctionCallReqInfo();
        info.bizName = sessionParams.bizName;
        info.subBiz = sessionParams.subBiz;
        info.uid = sessionParams.uid;
        info.roomId = sessionParams.roomId;
        info.token = sessionParams.token;
        info.sessionId = sessionId;
        info.peerId = peerId;
        info.functionId = functionType;
        if (signalSender != null) {
            signalSender.exitFunctionCall(info);
        }
    }

    // 响应响应函数的回调
    @Override
    public void recvCreateSessionReply(CreateSessionRespInfo respInfo) {
        // A null response becomes onSessionReady(null). The config is parsed only after the
        // listener is told, so the first heartbeat follows the callback. If no listener is set,
        // the config is not parsed and the heartbeat never starts.
        if (sessionEvent != null) {
            if (respInfo != null) {
                SessionInfo info = new SessionInfo();
                info.roomId = respInfo.roomId;
                info.rtoken = respInfo.rtoken;
                info.token = respInfo.token;
                sessionEvent.onSessionReady(info);
                parseConfig(respInfo.config);
            } else {
                sessionEvent.onSessionReady(null);
            }
        }
    }

    @Override
    public void recvJoinSessionReply(JoinSessionRespInfo respInfo) {
        // Only token and otherIds are copied, so roomId and rtoken in the delivered SessionInfo
        // stay null.
        if (sessionEvent != null) {
            if (respInfo != null) {
                SessionInfo info = new SessionInfo();
                info.token = respInfo.token;
                info.otherIds = respInfo.otherIds;
                sessionEvent.onJoinCompleted(info);
                parseConfig(respInfo.config);
            } else {
                sessionEvent.onJoinCompleted(null);
            }
        }
    }

    @Override
    public void recvExitSessionReply(boolean success) {
        if (sessionEvent != null) {
            sessionEvent.onSessionExitCompleted(success);
        }
    }

    // 接收函数的回调
    @Override
    public void recvJoinSessionUser(JoinSessionUser user) {
        // Wraps the single joining user's id in a one-element otherIds list.
        if (sessionEvent != null) {
            if (user != null) {
                SessionInfo info = new SessionInfo();
                info.roomId = user.roomId;
                info.otherIds = new ArrayList<>();
                info.otherIds.add(user.userId);
                sessionEvent.onNewUser(info);
            } else {
                sessionEvent.onNewUser(null);
            }
        }
    }

    @Override
    public void recvInviteToJoinSessionReply(boolean success) {
        if (sessionEvent != null) {
            sessionEvent.onSessionInvited(success);
        }
    }

    @Override
    public void recvReplyInviteToJoinSessionReply(boolean success) {

    }

    @Override
    public void recvInviteToJoinSessionInfo(InviteToJoinSessionInfo inviteInfo) {

    }

    @Override
    public void recvInviteToJoinSessionReplyInfo(InviteToJoinSessionReplyInfo replyInfo) {
        if (sessionEvent != null) {
            sessionEvent.onSessionInvitedReply(replyInfo);
        }
    }

    /**
     * Same one-id wrapping as a join. exitType carries the message's type value through unchanged.
     */
    @Override
    public void recvUserExitSessionInfo(UserExitSessionMessage sessionMessage) {
        if (sessionEvent != null) {
            if (sessionMessage != null) {
                SessionInfo info = new SessionInfo();
                info.roomId = sessionMessage.roomId;
                info.otherIds = new ArrayList<>();
                info.otherIds.add(sessionMessage.uid);
                info.exitType = sessionMessage.type;
                sessionEvent.onUserExitSessionEvent(info);
            } else {
                sessionEvent.onUserExitSessionEvent(null);
            }

        }
    }

    @Override
    public void recvFunctionCallInfo(FunctionCallInfo callInfo) {
        // A null call info is dropped here, whereas the session callbacks above forward null to
        // the listener.
        if (callInfo != null) {
            if (sessionEvent != null) {
                sessionEvent.onFunctionCall(callInfo);
            }
        }
    }

    @Override
    public void recvCreateFunctionCallReply(boolean success) {
        // Only failures reach the listener, as error 407. A success is silent.
        if (!success) {
            reportError(407, "createFunctionCall error!");
        }
    }

    @Override
    public void recvReplyFunctionCallReply(boolean success) {
        if (!success) {
            reportError(408, "replyFunctionCall error!");
        }
    }

    @Override
    public void recvExitFunctionCallReply(boolean success) {
        if (!success) {
            reportError(409, "exitFunctionCall error!");
        }
    }

    @Override
    public void recvFunctionCallReplyInfo(ReplyFunctionCallInfo replyInfo) {
        sessionEvent.onFunctionCallReply(replyInfo);
    }

    @Override
    public void recvExitFunctionCallInfo(FunctionCallInfo functionCallInfo) {
        sessionEvent.onFunctionCallExit(functionCallInfo);
    }

    /**
     * An abnormal reply cancels the next tick and reports a disconnect right away. A normal reply
     * sets the flag, so the next tick sends again instead of declaring a disconnect.
     */
    @Override
    public void recvHeartbeatReply(boolean isNormal) {
        if (!isNormal) {
            stopHeartbeat();
            if (sessionEvent != null) {
                sessionEvent.onSessionDisconnect();
            }
        } else {
            isHeartbeatNormal = isNormal;
        }
    }

    /**
     * JSONObject.parseObject returns null for null or empty text, and then the defaults stay.
     * Example: heartbeatOnOff true with heartbeatInterval 5 gives HEARTBEAT_TIME 5000 and starts
     * ticking. The interval is overwritten even when heartbeat is off.
     */
    private void parseConfig(String config) {
        JSONObject jsonObject = JSONObject.parseObject(config);
        if (jsonObject == null) {
            return;
        }
        isHeartbeatOn = jsonObject.getBooleanValue("heartbeatOnOff");
        HEARTBEAT_TIME = jsonObject.getIntValue("heartbeatInterval");
        HEARTBEAT_TIME = HEARTBEAT_TIME * 1000;
        if (isHeartbeatOn) {
            startHeartbeat();
        }
    }

    /**
     * Sets the flag first so the opening sendHeartbeat sends at once instead of reporting a
     * disconnect.
     */
    private void startHeartbeat() {
        isHeartbeatNormal = true;
        sendHeartbeat();
    }

    /**
     * Removes only the queued tick and leaves isHeartbeatNormal as it is. A later startHeartbeat
     * sets the flag again itself.
     */
    private void stopHeartbeat() {
        heartbeatHandler.removeMessages(MSG_SEND_HEARTBEAT);
    }

    /**
     * Trace with 10 s: at t=0 it sends, schedules a tick for t=10s and clears the flag. If a
     * normal reply sets the flag before then, the t=10s tick sends again. If not, it calls
     * onSessionDisconnect and schedules nothing, so the loop ends.
     */
    private void sendHeartbeat() {
        if (isHeartbeatNormal) {
            sendHeartbeatMessage();
            heartbeatHandler.sendEmptyMessageDelayed(MSG_SEND_HEARTBEAT, HEARTBEAT_TIME);
            isHeartbeatNormal = false;
        } else if (sessionEvent != null){
            sessionEvent.onSessionDisconnect();
        }
    }

    /**
     * Builds the request from the current sessionParams fields, so a changed roomId or token shows
     * up in the next beat.
     */
    private void sendHeartbeatMessage() {
        HeartbeatReqInfo heartbeatReqInfo = new HeartbeatReqInfo();
        heartbeatReqInfo.uid = sessionParams.uid;
        heartbeatReqInfo.bizName = sessionParams.bizName;
        heartbeatReqInfo.subBiz = sessionParams.subBiz;
        heartbeatReqInfo.roomId = sessionParams.roomId;
        heartbeatReqInfo.token = sessionParams.token;
        signalSender.sendHeartbeat(heartbeatReqInfo);
    }

    /**
     * Date.toString has whole-second resolution, in the form "EEE MMM dd HH:mm:ss zzz yyyy", so
     * two calls within the same second give equal ids.
     */
    private String getSessionId() {
        String sessionId;
        Date nowDate = new Date(System.currentTimeMillis());
        sessionId = nowDate.toString();
        return sessionId;
    }

    private void reportError(int errorCode, String errorMessage) {
        sessionEvent.onError(errorCode, errorMessage);
    }

    @Override
    public void recvICEServerInfo(AVCallICEServerInfo info) {

    }

    @Override
    public void recvExchangeAVCallConnectionInfoReply(boolean success) {

    }

    @Override
    public void recvAVCallConnectionInfo(AVCallICESdpCandidateInfo info) {

    }

    @Override
    public void recvMessageSendReply(boolean success) {

    }

    @Override
    public void recvMessage(MessageReceiveInfo messageReceiveInfo) {

    }

    /**
     * Runs on the looper it was given and handles only MSG_SEND_HEARTBEAT. Any other message code
     * is ignored.
     */
    private class HeartbeatHandler extends Handler {
        public HeartbeatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_HEARTBEAT: {
                    sendHeartbeat();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Listener for session results. Callbacks arrive on whatever thread delivers signals, except
     * onSessionDisconnect from a missed heartbeat, which runs on the main looper.
     */
    public interface SessionEvent {
        /**
         * session是否准备就绪
         */
        void onSessionReady(SessionInfo info);

        /**
         * session是否准备就绪
         */
        void onJoinCompleted(SessionInfo info);

        /**
         *
         * @param success true, 成功；
         *                false, 失败。
         */
        void onSessionExitCompleted(boolean success);

        /**
         * info.otherIds holds only the user who joined. info is null when the signal carried no
         * user.
         */
        void onNewUser(SessionInfo info);

        /**
         * 邀请加入结果
         * @param success true, 成功，已通知对端；
         *                false, 失败。
         */
        void onSessionInvited(boolean success);

        /**
         * 邀请加入回复结果
         */
        void onSessionInvitedReply(InviteToJoinSessionReplyInfo info);

        /**
         * 对端用户退出会话
         */
        void onUserExitSessionEvent(SessionInfo info);

        /**
         * 自己退出会话
         */
        void onSessionExitEvent(SessionInfo info);

        void onFunctionCall(FunctionCallInfo info);

        void onFunctionCallReply(ReplyFunctionCallInfo info);

        void onFunctionCallExit(FunctionCallInfo info);

        /**
         * Codes 407, 408 and 409 mean failed create, reply and exit of a function call.
         */
        void onError(int errorCode, String errorMsg);

        /**
         * Fired by an abnormal heartbeat reply or by a tick that finds no normal reply since the
         * last send.
         */
        void onSessionDisconnect();
    }
}
