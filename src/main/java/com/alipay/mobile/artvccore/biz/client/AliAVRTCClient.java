/*
 * Connects a WebRTC peer connection, driven through PeerConnectionHandler, to a signaling channel
 * made of a SignalSender and this class acting as a SignalReceiver. Local SDP and ICE events are
 * wrapped as JSON strings and sent with the session fields through exchangeAVCallConnectionInfo.
 * Incoming ICE server lists configure the connection, and on the caller side they start an offer.
 * Incoming SDP and candidate messages are buffered until ready() runs and until an SDP has
 * arrived, and only then applied. Most work is posted to one Handler, so shared state is touched
 * on a single thread. Expected order: construct, then createConnection or replyConnection, then
 * disconnect.
 */
package com.alipay.mobile.artvccore.biz.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallExchangeReqInfo;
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
import com.alipay.mobile.artvccore.api.signaltransfer.SignalReceiver;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalSender;
import com.alipay.mobile.artvccore.api.signaltransfer.UserExitSessionMessage;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.config.ConfigMgr;
import com.alipay.mobile.artvccore.biz.handler.PeerConnectionHandler;
import com.alipay.mobile.artvccore.biz.mgr.AppRTVCAudioManager;
import com.alipay.mobile.artvccore.biz.mgr.SignalReceiverManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

public class AliAVRTCClient implements SignalReceiver, AppRTCClient {
    private static final String TAG = "AliRTCClient";
    /**
     * Bound to the main looper, not to handlerThread, so every runnable posted in this class runs
     * on the main thread, one at a time.
     */
    private final Handler handler;
    /**
     * Started in the constructor and quit inside disconnect; no work in this class is posted to
     * its looper.
     */
    private final HandlerThread handlerThread;
    /**
     * While false, incoming ICE messages are held in iceMsgQueue instead of being parsed. ready()
     * sets it to true and disconncetInternal sets it back to false.
     */
    private boolean isReady = false;
    private SignalSender signalSender = null;
    private AppRTVCAudioManager mAudioMgr;
    private SessionParameters sessionParam;
    /**
     * Chooses whether a local description goes out as an offer or an answer, and whether received
     * ICE server info triggers createOffer.
     */
    private boolean isCaller = false;
    private PeerConnectionHandler peerConnectionHandler;
    /**
     * peerId and sessionId are copied into every outgoing exchange request; sessionId can also be
     * filled in later from received ICE server info.
     */
    public String peerId;
    public String sessionId;
    public FunctionBaseInfo.FunctionType functionType;

    private PeerConnectionClient.PeerConnectionEvents mPeerConnectionEvents = new PeerConnectionClient.PeerConnectionEvents() {
        @Override
        public void onLocalDescription(final SessionDescription sdp) {
            Log.D(TAG, "PeerConnectionEvents onLocalDescription sdp=" + sdp);
            if (isCaller) {
                sendOfferSdp(sdp);
            } else {
                sendAnswerSdp(sdp); 
            }
            peerConnectionHandler.setVideoMaxBitrate();
        }
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            Log.D(TAG, "PeerConnectionEvents onIceCandidate candidate=" + candidate);
            sendLocalIceCandidate(candidate);
        }
        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            Log.D(TAG, "PeerConnectionEvents onIceCandidatesRemoved");
            sendLocalIceCandidateRemovals(candidates);
        }
        @Override
        public void onIceConnected() {
            Log.D(TAG, "PeerConnectionEvents onIceConnected");
            peerConnectionHandler.setStatsReportEnable();
            // Cancels a pending disconnect report, so a link that recovers within the retry window
            // never reaches onDisconnected.
            handler.removeCallbacks(disconnected);
            avrtcEvents.onConnected();
        }
        @Override
        public void onIceDisconnected() {
            Log.D(TAG, "PeerConnectionEvents onIceDisconnected");
            // postDelayed takes milliseconds. For example, with iceRetryTimeout 5000 the
            // disconnect check runs 5 s later unless onIceConnected removes it first. Removing
            // before posting keeps at most one check pending.
            int iceRetryTimeout = ConfigMgr.getInstance().getCommonConfig().artvcConfig.iceRetryTimeout;
            handler.removeCallbacks(disconnected);
            handler.postDelayed(disconnected, iceRetryTimeout);
        }
        @Override
        public void onPeerConnectionClosed() {
            Log.D(TAG, "PeerConnectionEvents onPeerConnectionClosed");
        }
        @Override
        public void onPeerConnectionStatsReady(final StatsReport[] reports) {
            Log.D(TAG, "onPeerConnectionStatsReady");
        }
        @Override
        public void onPeerConnectionError(final String description) {
            Log.D(TAG, "PeerConnectionEvents onPeerConnectionError msg=" + description + ";code=-609");
            // reportError delivers only the first error while roomState is ERROR, so this -609 may
            // be dropped if another error came first.
            reportError(-609, description);
        }
    };

    // Reports a disconnect unless the room is connected.
    private Runnable disconnected = new Runnable() {
        @Override
        public void run() {
            if (roomState != ConnectionState.CONNECTED) {
                avrtcEvents.onDisconnected();
            }
        }
    };

    private AppRTCClient.AVRTCEvents avrtcEvents;
    /**
     * Starts out null, not NEW. In this class it is only ever assigned CLOSED and ERROR.
     */
    private ConnectionState roomState;
    /**
     * Messages that arrive before ready(), keyed by the room id carried in each message. Each
     * value is a HashSet, so identical strings are kept once and their arrival order is lost.
     */
    private final HashMap<String, Set<String>> iceMsgQueue = new HashMap<>();
    /**
     * Set by the first offer or answer and never cleared in this class. Until then, parsed
     * messages only pile up in mIceQueue.
     */
    private boolean bSDPRecved = false;
    /**
     * Parsed messages waiting to be applied. Offer and answer go to the front and candidates to
     * the back, so an SDP is applied before the candidates that came ahead of it.
     */
    private ArrayList<JSONObject> mIceQueue = new ArrayList<>();

    /**
     * Registration comes before setSignalReceiver so that, once the sender is wired to the
     * manager, messages of type TypeVCRTC already route here. The audio manager starts at once,
     * and the PeerConnectionHandler is built last with the event callbacks above.
     */
    public AliAVRTCClient(AppRTCClient.AVRTCEvents avrtcEvents, SignalSender signalSender,
                          Context context, EglBase rootEglBase, PeerConnectionClient.PeerConnectionParameters client,
                          VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender) {
        this.avrtcEvents = avrtcEvents;
        this.handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(Looper.getMainLooper());
        this.signalSender = signalSender;
        //创建SignalReceiverManager
        SignalReceiverManager signalReceiverManager = SignalReceiverManager.getInstance();
        //注册AppRTCClient为TypeVCRTC的消息接收对象
        signalReceiverManager.registerReceiver(SignalReceiverManager.BIZTYPE.TypeVCRTC, this);
        //给当前的SignalSender设置SignalReceiverManager
        this.signalSender.setSignalReceiver(signalReceiverManager);

        mAudioMgr = AppRTVCAudioManager.create(context);
        Log.D(TAG, "Initializing the audio manager...");
        mAudioMgr.start(new AppRTVCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(AppRTVCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTVCAudioManager.AudioDevice> availableAudioDevices) {
                Log.D(TAG, "onAudioDeviceChanged selectedAudioDevice="+selectedAudioDevice);
            }
        });
        this.peerConnectionHandler = new PeerConnectionHandler(context, rootEglBase, client, localRender, remoteRender, this.mPeerConnectionEvents);
    }

    /**
     * Turns org.json's checked JSONException into an unchecked one so the message builders below
     * need no try blocks. A failed put aborts the posted runnable.
     */
    private static void jsonPut(org.json.JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**********************************************************************************************/
    /*************************************** AliAVRTCClient ***************************************/
    /**********************************************************************************************/

    /**
     * pause
     */
    public void onPause() {
        // peerConnectionHandler becomes null after disconnect, so pause and resume after that are
        // no-ops.
        if (peerConnectionHandler != null) {
            peerConnectionHandler.onPause();
        }
    }

    /**
     * resume
     */
    public void onResume() {
        if (peerConnectionHandler != null) {
            peerConnectionHandler.onResume();
        }
    }

    /**********************************************************************************************/
    /************************************* AppRTCClient *******************************************/
    /**********************************************************************************************/

    @Override
    public void createConnection(SessionParameters sessionParam, FunctionBaseInfo.FunctionType functionType, String peerId, String sessionId) {
        // sessionParam must be set before any send method runs, because the posted runnables read
        // its fields.
        this.sessionParam = sessionParam;
        this.functionType = functionType;
        this.peerId = peerId;
        this.sessionId = sessionId;
        // Marks this side as caller, so the offer is created once ICE server info arrives.
        isCaller = true;

        // Runs on the calling thread, not the handler; the buffered messages it finds are parsed
        // in separately posted tasks.
        ready();
    }

    @Override
    public void replyConnection(SessionParameters sessionParam, FunctionBaseInfo.FunctionType functionType, String peerId, String sessionId) {
        this.sessionParam = sessionParam;
        this.functionType = functionType;
        this.peerId = peerId;
        // Callee side: no offer is created here, and an answer is produced only after a remote
        // offer is applied.
        isCaller = false;
        this.sessionId = sessionId;

        ready();
    }

    @Override
    public void disconnect() {
        // Teardown is posted so it runs after work already queued on the handler. Fields are
        // nulled so later switchSpeaker, switchCamera and setMicMute calls do nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs first so that isReady turns false and any later incoming messages are
                // buffered rather than applied.
                disconncetInternal();
                // Removes a pending disconnect check so no onDisconnected reaches the application
                // after teardown.
                handler.removeCallbacks(disconnected);
                handlerThread.quit();
                // Close and release the audio manager.
                if (mAudioMgr != null) {
                    mAudioMgr.stop();
                    mAudioMgr = null;
                }
                if (peerConnectionHandler != null) {
                    peerConnectionHandler.close();
                    peerConnectionHandler = null;
                }
            }
        });
    }

    @Override
    public void sendJoinCallAck() {
    }

    @Override
    public boolean isSignalParametersSetAlready() {
        // True only while roomState is CONNECTED, which none of the code in this class sets.
        return roomState == ConnectionState.CONNECTED;
    }

    @Override
    public void switchSpeaker(final boolean enable) {
        if (mAudioMgr != null) {
            // true selects the speakerphone and false the earpiece, as the default device.
            mAudioMgr.setDefaultAudioDevice(enable ? AppRTVCAudioManager.AudioDevice.SPEAKER_PHONE : AppRTVCAudioManager.AudioDevice.EARPIECE);
        }
    }

    @Override
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        if (peerConnectionHandler != null) {
            peerConnectionHandler.switchCamera(handler);
        }
    }

    @Override
    public void setMicMute(boolean enable) {
        if (peerConnectionHandler != null) {
            // The flag is passed to setAudioEnable unchanged.
            peerConnectionHandler.setAudioEnable(enable);
        }
    }

    /**********************************************************************************************/
    /******************************************** PRIVATE *****************************************/
    /**********************************************************************************************/

    private enum ConnectionState {
        NEW, CONNECTED, CLOSED, ERROR
    }

    // Disconnect from room.
    private void disconncetInternal() {
        Log.D(TAG, "Disconnect. Room state: " + roomState);
        // Only changes logging; the state becomes CLOSED either way.
        if (roomState == ConnectionState.CONNECTED) {
            Log.D(TAG, "Closing room.");
        }
        // Leaving ERROR for CLOSED also lets reportError deliver a new error again.
        roomState = ConnectionState.CLOSED;
        if (this.iceMsgQueue != null) {
            this.iceMsgQueue.clear();
        }
        isReady = false;
    }

    // Send local offer SDP to the other participant.
    @Override
    public void sendOfferSdp(final SessionDescription sdp) {
        // Sends {"sdp": description, "type": "offer"} as the iceMsg string. parseIceMsg on the
        // receiving side reads the same two keys.
        handler.post(new Runnable() {
            @Override
            public void run() {
                org.json.JSONObject jsonOffsetIce = new org.json.JSONObject();
                jsonPut(jsonOffsetIce, "sdp", sdp.description);
                jsonPut(jsonOffsetIce, "type", "offer");

                //ice 交换
                AVCallExchangeReqInfo exchangeReqInfo = new AVCallExchangeReqInfo();
                exchangeReqInfo.uid = sessionParam.uid;
                exchangeReqInfo.roomId = sessionParam.roomId;
                exchangeReqInfo.token = sessionParam.token;
                exchangeReqInfo.iceMsg = jsonOffsetIce.toString();
                exchangeReqInfo.bizName = sessionParam.bizName;
                exchangeReqInfo.subBiz = sessionParam.subBiz;
                exchangeReqInfo.sessionId = sessionId;
                exchangeReqInfo.peerId = peerId;

                signalSender.exchangeAVCallConnectionInfo(exchangeReqInfo);
            }
        });
    }

    // Send local answer SDP to the other participant.
    @Override
    public void sendAnswerSdp(final SessionDescription sdp) {
        // Same request as sendOfferSdp, with type "answer". It is used when this side is not the
        // caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                org.json.JSONObject jsonAnswerIce = new org.json.JSONObject();
                jsonPut(jsonAnswerIce, "sdp", sdp.description);
                jsonPut(jsonAnswerIce, "type", "answer");

                AVCallExchangeReqInfo exchangeReqInfo = new AVCallExchangeReqInfo();
                exchangeReqInfo.uid = sessionParam.uid;
                exchangeReqInfo.roomId = sessionParam.roomId;
                exchangeReqInfo.token = sessionParam.token;
                exchangeReqInfo.iceMsg = jsonAnswerIce.toString();
                exchangeReqInfo.bizName = sessionParam.bizName;
                exchangeReqInfo.subBiz = sessionParam.subBiz;
                exchangeReqInfo.sessionId = sessionId;
                exchangeReqInfo.peerId = peerId;

                signalSender.exchangeAVCallConnectionInfo(exchangeReqInfo);
            }
        });
    }

    @Override
    public void sendLocalIceCandidate(final IceCandidate candidate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The keys label, id and candidate hold sdpMLineIndex, sdpMid and sdp, and
                // toJavaCandidate reads back exactly these keys. Both sides must agree on them.
                org.json.JSONObject jsonPut = new org.json.JSONObject();
                jsonPut(jsonPut, "type", "candidate");
                jsonPut(jsonPut, "label", candidate.sdpMLineIndex);
                jsonPut(jsonPut, "id", candidate.sdpMid);
                jsonPut(jsonPut, "candidate", candidate.sdp);

                AVCallExchangeReqInfo exchangeReqInfo = new AVCallExchangeReqInfo();
                exchangeReqInfo.uid = sessionParam.uid;
                exchangeReqInfo.roomId = sessionParam.roomId;
                exchangeReqInfo.token = sessionParam.token;
                exchangeReqInfo.iceMsg = jsonPut.toString();
                exchangeReqInfo.bizName = sessionParam.bizName;
                exchangeReqInfo.subBiz = sessionParam.subBiz;
                exchangeReqInfo.sessionId = sessionId;
                exchangeReqInfo.peerId = peerId;

                signalSender.exchangeAVCallConnectionInfo(exchangeReqInfo);
            }
        });
    }

    @Override
    public void sendLocalIceCandidateRemovals(final IceCandidate[] candidates) {
        // An empty candidates array still sends a message, with "candidates": [].
        handler.post(new Runnable() {
            @Override
            public void run() {
                org.json.JSONObject jsonPut = new org.json.JSONObject();
                // Each array element comes from toJsonCandidate and carries no type key;
                // procIceMsg reads the type only from the outer object.
                jsonPut(jsonPut, "type", "remove-candidates");
                JSONArray jsonArray = new JSONArray();
                for (final IceCandidate candidate : candidates) {
                    jsonArray.put(toJsonCandidate(candidate));
                }
                jsonPut(jsonPut, "candidates", jsonArray);

                AVCallExchangeReqInfo exchangeReqInfo = new AVCallExchangeReqInfo();
                exchangeReqInfo.uid = sessionParam.uid;
                exchangeReqInfo.roomId = sessionParam.roomId;
                exchangeReqInfo.token = sessionParam.token;
                exchangeReqInfo.iceMsg = jsonPut.toString();
                exchangeReqInfo.bizName = sessionParam.bizName;
                exchangeReqInfo.subBiz = sessionParam.subBiz;
                exchangeReqInfo.sessionId = sessionId;
                exchangeReqInfo.peerId = peerId;

                signalSender.exchangeAVCallConnectionInfo(exchangeReqInfo);
            }
        });
    }

    // Report |error| once to the application via AppRTCClient.AVRTCEvents.
    private void reportError(final int code, final String errorMessage) {
        // Posted, so the state check and the callback run on the handler. For example, -609
        // followed by -604 delivers only -609 until disconncetInternal resets the state to CLOSED.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (roomState != ConnectionState.ERROR) {
                    roomState = ConnectionState.ERROR;
                    avrtcEvents.onError(code, errorMessage);
                }
            }
        });
    }

    /**
     * Same fields as the candidate message, without the type key, for use inside a
     * remove-candidates array.
     */
    private org.json.JSONObject toJsonCandidate(final IceCandidate candidate) {
        org.json.JSONObject json = new org.json.JSONObject();
        jsonPut(json, "label", candidate.sdpMLineIndex);
        jsonPut(json, "id", candidate.sdpMid);
        jsonPut(json, "candidate", candidate.sdp);
        return json;
    }

    /**********************************************************************************************/
    /************************************* SignalReceiver ****************************************/
    /**********************************************************************************************/
    @Override
    public void recvHeartbeatReply(boolean heartbeatRes) {}
    @Override
    public void recvMessageSendReply(boolean res) {}
    @Override
    public void recvMessage(MessageReceiveInfo message) {}
    @Override
    public void recvCreateSessionReply(CreateSessionRespInfo createSessionRespInfo) {}
    @Override
    public void recvJoinSessionReply(JoinSessionRespInfo joinSessionRespInfo) {}
    @Override
    public void recvExitSessionReply(boolean bRes) {}
    @Override
    public void recvJoinSessionUser(JoinSessionUser joinSessionUser) {}
    @Override
    public void recvInviteToJoinSessionReply(boolean bRes) {}
    @Override
    public void recvReplyInviteToJoinSessionReply(boolean bRes) {}
    @Override
    public void recvInviteToJoinSessionInfo(InviteToJoinSessionInfo inviteToJoinSessionInfo) {}
    @Override
    public void recvInviteToJoinSessionReplyInfo(InviteToJoinSessionReplyInfo inviteToJoinSessionReplyInfo) {}
    @Override
    public void recvUserExitSessionInfo(UserExitSessionMessage userExitSessionMessage) {}
    @Override
    public void recvFunctionCallInfo(FunctionCallInfo functionCallInfo) {}
    @Override
    public void recvCreateFunctionCallReply(boolean bRes) {}
    @Override
    public void recvReplyFunctionCallReply(boolean bRes) {}
    @Override
    public void recvExitFunctionCallReply(boolean bRes) {}
    @Override
    public void recvFunctionCallReplyInfo(ReplyFunctionCallInfo replyFunctionCallInfo) {}
    @Override
    public void recvExitFunctionCallInfo(FunctionCallInfo functionCallInfo) {}

    @Override
    public void recvExchangeAVCallConnectionInfoReply(final boolean exchangeReq) {
        // A failed exchange is reported as -604; a successful reply needs no action.
        if (!exchangeReq) {
            reportError(-604, "reportIce error!");
            return;
        }
    }

    @Override
    public void recvICEServerInfo(final AVCallICEServerInfo iceServerInfo) {
        // Expects iceServerInfos to be a JSON array string of objects that each have server,
        // username and password. A missing key throws JSONException, which drops the whole list,
        // so no servers are set and no offer is made.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (iceServerInfo != null && iceServerInfo.iceServerInfos != null) {
                    try {
                        JSONArray iceServerInfoJson = new JSONArray(iceServerInfo.iceServerInfos);
                        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
                        for (int j = 0; j < iceServerInfoJson.length(); j++) {
                            org.json.JSONObject json = iceServerInfoJson.getJSONObject(j);
                            // For example, one element
                            // {"server":"s","username":"u","password":"p"} yields exactly one
                            // IceServer with those three values.
                            iceServers.add(new PeerConnection.IceServer(json.getString("server"),
                                    json.getString("username"), json.getString("password")));
                        }
                        // Built only to carry the server list; params.iceServers is the one field
                        // read back.
                        AppRTCClient.SignalingParameters params = new AppRTCClient.SignalingParameters(iceServers, true, null, null, null, null, null);

                        // A sessionId already set by createConnection or replyConnection wins over
                        // the one in the message.
                        if (sessionId == null || sessionId.isEmpty()) {
                            sessionId = iceServerInfo.sessionId;
                        }

                        peerConnectionHandler.setICEServers(params.iceServers);
                        // Only the caller creates the offer; the callee waits for that offer to
                        // arrive through recvAVCallConnectionInfo.
                        if (isCaller) {
                            peerConnectionHandler.createOffer();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void recvAVCallConnectionInfo(final AVCallICESdpCandidateInfo avCallICESdpCandidateInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Messages with a null body or a failing room check are only logged and dropped.
                if (avCallICESdpCandidateInfo != null && checkRoomId(avCallICESdpCandidateInfo.roomId)) {
                    Log.D(TAG, "handleRecvDataExchange DataExchangeCmd=" + avCallICESdpCandidateInfo.toString());
                    // A parse failure here is not caught, so a malformed iceMsg throws out of the
                    // posted runnable.
                    if (isReady) {
                        parseIceMsg(avCallICESdpCandidateInfo.iceMsg);
                    } else {
                        // Buffered by the room id carried in the message, creating the set the
                        // first time that room is seen.
                        if (!iceMsgQueue.containsKey(avCallICESdpCandidateInfo.roomId)) {
                            iceMsgQueue.put(avCallICESdpCandidateInfo.roomId, new HashSet<String>());
                        }
                        iceMsgQueue.get(avCallICESdpCandidateInfo.roomId).add(avCallICESdpCandidateInfo.iceMsg);
                    }
                } else {
                    Log.D(TAG, "recvAVCallConnectionInfo error!");
                }
            }
        });
    }

    /**
     * An incoming message is rejected when its room id is empty. It is accepted from any room
     * while the local roomId is empty, and otherwise the comparison ignores case, so "Room1"
     * matches "room1". Before createConnection or replyConnection sets sessionParam, messages are
     * accepted from any room.
     */
    private boolean checkRoomId(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        if (sessionParam == null || TextUtils.isEmpty(sessionParam.roomId)){
            return true;
        }

        if (roomId.equalsIgnoreCase(sessionParam.roomId)){
            return true;
        }
        return false;
    }

    private void ready() {
        if (!iceMsgQueue.isEmpty()) {
            // Reads the buffered set back by sessionId before processing.
            HashSet msgQueue = (HashSet) iceMsgQueue.get(sessionId);
            iceMsgQueue.put(sessionId, msgQueue);
        }

        // Set before posting, so messages that arrive from now on are parsed directly instead of
        // buffered.
        isReady = true;
        if (!iceMsgQueue.isEmpty()) {
            Log.D(TAG, "proc saved ice:" + iceMsgQueue.get(sessionId).size());
            for (final String ice : iceMsgQueue.get(sessionId)) {
                // Each buffered string gets its own posted task; HashSet order does not matter
                // because parseIceMsg puts any SDP first.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parseIceMsg(ice);
                        } catch (com.alibaba.fastjson.JSONException e) {
                            Log.D(TAG, "ready JSONException e=" + e.toString());
                        }
                    }
                });
            }
            // Safe to clear right away, because each posted task already holds its own copy of the
            // string.
            iceMsgQueue.clear();
        }
    }

    /**
     * Empty strings are ignored, and types other than the four known ones are parsed but never
     * queued. Example: candidates A and B, then an offer, give [A], [A,B], then [offer,A,B], which
     * is drained in that order. After that, each candidate is applied as soon as it arrives.
     */
    private void parseIceMsg(final String iceMsg) throws com.alibaba.fastjson.JSONException {
        if (TextUtils.isEmpty(iceMsg)) {
            return;
        }

        // Malformed JSON throws fastjson's JSONException to the caller.
        JSONObject msgJson = JSON.parseObject(iceMsg);
        String type = msgJson.getString("type");
        Log.D(TAG, "procIceMsg ice:" + iceMsg + ";type=" + type);
        if ("answer".equals(type) || "offer".equals(type)) {
            bSDPRecved = true;
            addToIceQueue(msgJson, true);
        } else if ("candidate".equals(type) || "remove-candidates".equals(type)) {
            addToIceQueue(msgJson, false);
        }

        if (bSDPRecved) {
            procIceMsgQueue();
        }
    }

    /**
     * Synchronized on the list itself, which is also what procIceMsgQueue locks while it drains.
     */
    private void addToIceQueue(JSONObject msg, boolean isFirst) {
        synchronized (mIceQueue) {
            if (isFirst) {
                mIceQueue.add(0, msg);
            } else {
                mIceQueue.add(msg);
            }
        }
    }

    private void procIceMsgQueue() {
        synchronized (mIceQueue) {
            // Applies the messages in list order, then clears; procIceMsg does not modify the
            // list, so iterating it here is fine.
            for (JSONObject msg : mIceQueue) {
                procIceMsg(msg);
            }
            mIceQueue.clear();
        }
    }

    /**
     * Called only with messages whose type parseIceMsg already checked, so type is one of the four
     * known values.
     */
    private void procIceMsg(JSONObject msgJson) throws com.alibaba.fastjson.JSONException {
        if (msgJson == null) {
            return;
        }

        String type = msgJson.getString("type");
        Log.D(TAG, "procIceMsg ice:" + msgJson.toJSONString() + ";type=" + type);
        if (type.equals("candidate")) {
            if (peerConnectionHandler != null) {
                peerConnectionHandler.addRemoteCandidate(toJavaCandidate(msgJson));
            }
        } else if (type.equals("remove-candidates")) {
            com.alibaba.fastjson.JSONArray candidateArray = msgJson.getJSONArray("candidates");
            // The array size is fixed from the message, and each element is converted with the
            // same key names used in sending.
            IceCandidate[] candidates = new IceCandidate[candidateArray.size()];
            for (int i = 0; i < candidateArray.size(); ++i) {
                candidates[i] = toJavaCandidate(candidateArray.getJSONObject(i));
            }
            if (peerConnectionHandler != null) {
                peerConnectionHandler.removeRemoteCandidates(candidates);
            }
        } else if (type.equals("answer")) {
            // Applying a remote answer needs no reply; it completes the caller's exchange.
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), msgJson.getString("sdp"));
            if (peerConnectionHandler != null) {
                peerConnectionHandler.setRemoteDescription(sdp);
            }
        } else if (type.equals("offer")) {
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm("offer"), msgJson.getString("sdp"));
            if (peerConnectionHandler != null) {
                peerConnectionHandler.setRemoteDescription(sdp);
                // createAnswer eventually leads to onLocalDescription, which sends an answer
                // because isCaller is false on this side.
                peerConnectionHandler.createAnswer();
            }
        }
    }

    /**
     * fastjson's getIntValue gives 0 when label is missing, while a missing id or candidate comes
     * through as null.
     */
    IceCandidate toJavaCandidate(JSONObject json) throws com.alibaba.fastjson.JSONException {
        return new IceCandidate(json.getString("id"), json.getIntValue("label"), json.getString("candidate"));
    }
}
