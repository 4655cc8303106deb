/*
 * Manages one audio/video call flow at a time through a lazily created singleton. It owns a
 * session client for room signalling, an AV client for the WebRTC peer connection, a text message
 * client, and local and remote render views that share one EGL context. Callers first create or
 * join a session; makeCall and joinCall wrap this with a default send-and-receive audio/video
 * function. Audio/video function calls are then created or replied to inside that session, and
 * signalling results come back through the sessionEvent, inviteEvent, messageEvents and
 * mAVRTCEvents listeners. Status codes pass through notifyCall, which posts to a main-thread
 * handler, calls the APCallListener and updates call statistics. Delayed handler messages act as
 * timeouts until ICE connects or the call exits, and helper methods turn WebRTC StatsReport values
 * into bitrate, loss and codec statistics.
 */
package com.alipay.mobile.artvccore.biz.mgr;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.mobile.artvccore.api.APCallListener;
import com.alipay.mobile.artvccore.api.APCalleeInfo;
import com.alipay.mobile.artvccore.api.APCallerInfo;
import com.alipay.mobile.artvccore.api.APRoomInfo;
import com.alipay.mobile.artvccore.api.APSessionInviteListener;
import com.alipay.mobile.artvccore.api.BaseCallInfo;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo.CallReplyType;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo.FunctionType;
import com.alipay.mobile.artvccore.api.TextMessage;
import com.alipay.mobile.artvccore.api.enums.APCallType;
import com.alipay.mobile.artvccore.api.report.APStatsReport;
import com.alipay.mobile.artvccore.api.signaltransfer.FunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionReplyInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyFunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalSender;
import com.alipay.mobile.artvccore.api.widget.ARTVCView;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.client.AliAVRTCClient;
import com.alipay.mobile.artvccore.biz.client.AliRTCSessionClient;
import com.alipay.mobile.artvccore.biz.client.AliRTCSessionClient.SessionEvent;
import com.alipay.mobile.artvccore.biz.client.AliTextMessageClient;
import com.alipay.mobile.artvccore.biz.client.AppRTCClient;
import com.alipay.mobile.artvccore.biz.client.AudioVideoParams;
import com.alipay.mobile.artvccore.biz.client.PeerConnectionClient;
import com.alipay.mobile.artvccore.biz.client.SessionInfo;
import com.alipay.mobile.artvccore.biz.client.SessionParameters;
import com.alipay.mobile.artvccore.biz.client.Status.AVCallStatus;
import com.alipay.mobile.artvccore.biz.client.Status.SessionStatus;
import com.alipay.mobile.artvccore.biz.config.ConfigMgr;
import com.alipay.mobile.artvccore.biz.config.item.ARTVCConfig;
import com.alipay.mobile.artvccore.biz.config.item.ARTVCDeviceConfig;
import com.alipay.mobile.artvccore.biz.config.item.AudioEffectsConfig;
import com.alipay.mobile.artvccore.biz.handler.SessionInvitedHandler;
import com.alipay.mobile.artvccore.biz.monitor.CpuMonitor;
import com.alipay.mobile.artvccore.biz.monitor.InterruptMonitor;
import com.alipay.mobile.artvccore.biz.monitor.NetMonitor;
import com.alipay.mobile.artvccore.biz.protocol.enums.ARTVCVideoProfile;
import com.alipay.mobile.artvccore.biz.statistic.ARTVCCallStatics;
import com.alipay.mobile.artvccore.biz.statistic.BitrateStatics;
import com.alipay.mobile.artvccore.biz.statistic.CallEndType;
import com.alipay.mobile.artvccore.biz.statistic.QpSumStatics;
import com.alipay.mobile.artvccore.biz.utils.AppRTVCUtils;
import com.alipay.mobile.artvccore.biz.utils.ContextUtils;
import com.alipay.mobile.artvccore.biz.widget.ARTVCViewImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.DeviceWrapper;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

/**
 * @ClassName: ARTVCManager
 * @Description: 音视频通话整体管理
 */
public class ARTVCManager {

    private static final String TAG = "ARTVCManager";

    /**
     * Message codes handled by mHandler. The two timeout codes are posted with a delay of
     * AV_TIMEOUT seconds and are removed by notifyCallConnectState, exitAVCall or exitSession;
     * MSG_UI_REMOTE_FIRST_RENDERED is posted with no delay from the remote renderer's first-frame
     * callback.
     */
    private static final int MSG_AVCALL_TIMEOUT = 18;
    private static final int MSG_SESSION_TIMEOUT = 19;
    private static final int MSG_MIC_ERROR = 21;
    private static final int MSG_UI_REMOTE_FIRST_RENDERED = 22;

    /**
     * Value name in a googCandidatePair report whose value "true" marks the candidate pair in use;
     * isSelectCanndidatePairId relies on it to pick the pair whose traffic is measured.
     */
    private static final String ACTIVE_CONNNECTION_KEY_STR = "googActiveConnection";

    /**
     * Public key names for realtime stats entries. parseValueWithSSRC writes the same strings as
     * literals, for example "videoRecvCodec" for the received video codec, so a renamed key must
     * be changed in both places.
     */
    public static final String KEY_CODEC_RECV_VIDEO = "videoRecvCodec";
    public static final String KEY_CODEC_SEND_VIDEO = "videoSendCodec";
    public static final String KEY_CODEC_RECV_AUDIO = "audioRecvCodec";
    public static final String KEY_CODEC_SEND_AUDIO = "audioSendCodec";

    public static final String KEY_SSRC_RECV_VIDEO = "videoRecvSrrc";
    public static final String KEY_SSRC_SEND_VIDEO = "videoSendSrrc";
    public static final String KEY_SSRC_RECV_AUDIO = "audioRecvSrrc";
    public static final String KEY_SSRC_SEND_AUDIO = "audioSendSrrc";

    public static final String KEY_SRTP_CIPHER = "srtpCipher";
    public static final String KEY_SRTP_SEND = "sendMasterSalt";
    public static final String KEY_SRTP_RECV = "recvMasterSalt";

    public static final String KEY_STATS_AUDIO_CURRENT_DEALY = "audioCurrentDelayMs";
    public static final String KEY_STATS_VIDEO_AVGQP = "avgQP";
    public static final String KEY_STATS_VIDEO_ENCODE_BITRATE = "actualEncBitrate";
    public static final String KEY_STATS_VIDEO_SEND_BITRATE = "videoSendBitrate";
    public static final String KEY_STATS_VIDEO_RECV_BITRATE = "videoRecvBitrate";
    public static final String KEY_STATS_VIDEO_INPUT_FPS = "encodeInputFps";
    public static final String KEY_STATS_CPU_USAGE = "CPU";

    /**
     * Report type names and value names from the WebRTC legacy stats API. The parsing helpers
     * below match all of them case-insensitively against report.type or value.name.
     */
    private static final String CANDIDATE_PAIR_KEY_STR = "googCandidatePair";
    private static final String SENDT_RTT_KEY_STR = "googRtt";
    private static final String SSRC_KEY_STR = "ssrc";
    private static final String CHANNEL_AUDIO_KEY_STR = "Channel-audio-";
    private static final String ROUTE_KEY_STR = "googLocalCandidateType";
    private static final String VIDEOBWE_TYPE_KEY_STR = "VideoBwe";
    private static final String SEND_BANDWIDTH_KEY_STR = "googAvailableSendBandwidth";
    private static final String ACTUAL_ENC_BITERATE_KEY_STR = "googActualEncBitrate";
    private static final String LOCAL_ADD_KEY_STR = "googLocalAddress";
    private static final String REMOTE_ADD_KEY_STR = "googRemoteAddress";
    private static final String SEND_VIDEO_CODEC_IMPL_NAME = "codecImplementationName";
    private static final String SELECT_CD_ID_KEY_STR = "selectedCandidatePairId";

    /**
     * SRTP stats key names; recordRealTimeSrtpStats compares its key argument with
     * SRTP_CIPHER_KEY_STR before it stores the cipher.
     */
    private static final String SRTP_CIPHER_KEY_STR = "srtpCipher";
    private static final String SRTP_SEND_MASTER_KEY_STR = "srtpSendMasterKey";
    private static final String SRTP_SEND_SALT_KEY_STR = "srtpSendSaltKey";
    private static final String SRTP_RECV_MASTER_KEY_STR = "srtpRecvMasterKey";
    private static final String SRTP_RECV_SALT_KEY_STR = "srtpRecvSaltKey";


    /**
     * AudioVideo Manager instance, singleton
     */
    private static ARTVCManager mInstance = null;
    /**
     * call status callback listener
     */
    private APCallListener mCallListener = null;
    /**
     * invite status callback listener
     */
    private APSessionInviteListener inviteListener = null;
    /**
     * call stats module
     */
    private ARTVCCallStatics mStatics;
    /**
     * context
     */
    private Context mContext = null;
    /**
     * client for session management
     */
    private AliRTCSessionClient sessionClient;
    /**
     * client for real time av call
     */
    private AliAVRTCClient mARTCClient;
    /**
     * client for text message
     */
    private AliTextMessageClient messageClient;
    /**
     * sender for signal channel
     */
    private SignalSender signalSender;
    /**
     * handler for invite status
     */
    private SessionInvitedHandler invitedHandler;

    /**
     * common.call info
     */
    private BaseCallInfo mBaseInfo = null;
    /**
     * common.extra info for bizs
     */
    private Bundle mExtraInfo = null;

    /**
     * session config
     */
    private SessionParameters mSessionParams;
    /**
     * audio video config
     */
    private PeerConnectionClient.PeerConnectionParameters mPeerParams;
    /**
     * Call options from the caller's Bundle. parseSessionExtraInfo rewrites it on each create or
     * join, parseFunctonExtraInfo may change its timeout, and initPeerConnectionParams reads it to
     * build mPeerParams.
     */
    private AudioVideoParams AVParams = new AudioVideoParams();
    private boolean bMute = false;
    /**
     * Profile chosen in initPeerConnectionParams from AVParams.videoProfile; it decides the encode
     * and preview sizes through VideoParameters.
     */
    private ARTVCVideoProfile mVideoProfile = ARTVCVideoProfile.P360_1;
    private VideoParameters mVideoParamas;

    /**
     * Static camera facing flag. initPeerConnectionParams sets it from AVParams.cameraIndex, and
     * the camera switch callback overwrites it once a switch completes.
     */
    public static boolean isFrontCamera = true;

    /**
     * Shared EGL context for both render views. The first of getLocalView or getRemoteView creates
     * it, the AV client receives it, and exitAVCall releases it after the views.
     */
    private EglBase mRootEglBase;
    private ARTVCView mLocalView;
    private ARTVCView mRemoteView;
    /**
     * cpu/interrupt/net monitor
     */
    private CpuMonitor mCpuMonitor;
    private NetMonitor mNetMonitor;
    private InterruptMonitor mInterruptMonitor;
    /**
     * currently active canndidate pair id, for traffic stats
     */
    private String selectedCandidatePairId = "";
    /**
     * Each BitrateStatics keeps its last byte count and timestamp so that calcBitrate can turn
     * cumulative counters into a rate. resetStatsValues clears them when a session exits.
     */
    private BitrateStatics mAudioRecvBitrate = new BitrateStatics();
    private BitrateStatics mAudioSentBitrate = new BitrateStatics();
    private BitrateStatics mVideoRecvBitrate = new BitrateStatics();
    private BitrateStatics mVideoSentBitrate = new BitrateStatics();
    private BitrateStatics mTotalRecvBitrate = new BitrateStatics();
    private BitrateStatics mTotalSentBitrate = new BitrateStatics();
    private QpSumStatics mQpSumStatics = new QpSumStatics();

    /**
     * Lazily cached config switches. mStatsSwitch is cleared to null on session exit so the next
     * session reads the config again; statReportSwitch is read once and then kept.
     */
    private Boolean mStatsSwitch;
    private Boolean statReportSwitch;

    /**
     * session status and avcall status
     */
    private SessionStatus sessionStatus;
    private AVCallStatus avCallStatus;

    private boolean isAVCallStarted = false;//是否音视频通话已开始

    /**
     *  variables for invite
     */
    public boolean isInviteMode = false;
    /**
     * Invite state. invite(...) sets invitedPeerId for an outgoing invite;
     * inviteEvent.onRecvInviteInfo sets all three for an incoming one, and reply() later joins
     * with invitedRoomId and invitedRtoken.
     */
    private String invitedPeerId;
    private String invitedRoomId;
    private String invitedRtoken;

    /**
     * Function codes for the current session. Codes between FUNCTION_TYPE_V_A_V_A and
     * FUNCTION_TYPE_V_A_X_A start an audio/video connection when the session is created, joined or
     * gains a user.
     */
    private List<Integer> sessionDefaultFunctions = null;

    /**
     * variables for  function call
     */
    private FunctionType functionCallFunctionType;
    /**
     * Details of the last incoming function call, stored by onFunctionCall and consumed by
     * replyAVCall for both the AV connection and the reply signal.
     */
    private String functionCallPeerId;
    private String functionCallSessionId;
    /**
     * handler to post into ui thread
     */
    private Handler mHandler;

    /**
     * Timeout in seconds; it is multiplied by 1000 wherever a timeout message is posted. Example:
     * a value of 30 posts the timeout after 30000 ms.
     */
    private int AV_TIMEOUT = 60;
    /**
     * True only between the end of makeCall or joinCall and the next createSession or joinSession.
     * While it is set, a disconnect, a function call exit or error 208 ends the whole session
     * instead of only the AV call.
     */
    private boolean isMakeJoinMode = false;

    /**
     * The handler is bound to the main looper, so timeout handling and every listener callback
     * posted through notifyCall run on the UI thread whatever thread sent them.
     */
    private ARTVCManager() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.P(TAG, "handleMessage msg=" + msg.what);
                String message = null;
                switch (msg.what) {
                // A timeout reports -108 and then tears down with notifyPeer true, so the peer is
                // told the call or session ended.
                case MSG_AVCALL_TIMEOUT:
                    notifyCall(-108, "超时未响应");
                    Log.D(TAG, "exitAVCall from MSG_AVCALL_TIMEOUT");
                    exitAVCall(true);
                    break;
                case MSG_SESSION_TIMEOUT:
                    notifyCall(-108, "超时未响应");
                    Log.D(TAG, "exitSession from MSG_SESSION_TIMEOUT");
                    exitSession(true);
                    break;
                // MSG_MIC_ERROR carries its text in msg.obj and is reported as -107 without
                // tearing anything down.
                case MSG_MIC_ERROR:
                    message = (String)msg.obj;
                    notifyCall(-107, message);
                    break;
                case MSG_UI_REMOTE_FIRST_RENDERED:
                    notifyCall(110, "remote view first rendered");
                    break;
                default:
                    break;
                }
            }
        };
        // Uses the application context, which the singleton can hold for the process lifetime; the
        // monitors built next depend on it.
        mContext = ContextUtils.getApplicationContext();
        initMonitor();
        DeviceWrapper.checkPcmDataNeedAGC();//检查PCM数据是否需要AGC
    }

    /**
     * Lazily creates the singleton. The second null check inside the class lock keeps two racing
     * threads from both building an instance.
     */
    public static ARTVCManager getInstance() {
        if (null == mInstance) {
            synchronized (ARTVCManager.class) {
                if (null == mInstance) {
                    mInstance = new ARTVCManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the invite handler with the signalSender set at that moment, so setSignalSender must
     * run first. The parameter hides the field of the same name, so the mBaseInfo field is left as
     * it was.
     */
    public void initUserInfo(BaseCallInfo mBaseInfo) {
        invitedHandler = new SessionInvitedHandler(mBaseInfo.localUserId, mBaseInfo.bizName, mBaseInfo.subBiz, signalSender, inviteEvent);
    }

    public void setSignalSender(SignalSender signalSender) {
        this.signalSender = signalSender;
    }

    public void setInviteListener(APSessionInviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    public void setCallListener(APCallListener mCallListener) {
        this.mCallListener = mCallListener;
    }

    /**
     * 创建会话
     * 
     * @param callInfo
     */
    public void createSession(final APCallerInfo callInfo, List<Integer> defaultFunctions, Bundle bundle) {
        // Cleared here and set again by makeCall after this method returns, so only the make/join
        // wrappers run in that mode.
        isMakeJoinMode = false;
        // initSession exits any session already open, checks the network and call info, and builds
        // the session client; on failure the listener has already received an error code.
        if(!initSession(callInfo)) {
            Log.D(TAG, "createSession preCheck failed!");
            return;
        }
        parseSessionExtraInfo(bundle);
        startMonitor();
        initSessionConnectionParams(callInfo.localUserId, callInfo.extInfos, callInfo.bizName,
            callInfo.subBiz, callInfo.roomType, callInfo.appType, defaultFunctions);
        // Asks the server for a room; the result comes back asynchronously in
        // sessionEvent.onSessionReady.
        sessionClient.createSession(mSessionParams);

        sessionStatus = SessionStatus.SessionConnecting;

        sessionDefaultFunctions = defaultFunctions;
        // Each audio/video code builds the AV client as caller. Only the first can succeed,
        // because initAVCall refuses while mARTCClient exists. Example: makeCall passes [V_A_V_A],
        // giving one client with all four media directions and a session timeout that ICE connect
        // or exit cancels.
        if (sessionDefaultFunctions!=null && sessionDefaultFunctions.size()>0){
            for (int item  : defaultFunctions){
                if (item >=FunctionType.FUNCTION_TYPE_V_A_V_A.getVal() &&
                    item <=FunctionType.FUNCTION_TYPE_V_A_X_A.getVal()){
                    FunctionType fun = FunctionBaseInfo.FunctionType.fromVal(item);
                    if (!initAVCall(fun,true)){
                        notifyCall(-101, "initAVCall failed!");
                    }else{
                        //为ReplyConnection过程设置超时处理
                        mHandler.sendEmptyMessageDelayed(MSG_SESSION_TIMEOUT, AV_TIMEOUT * 1000);
                    }
                }
            }
        }
    }

    /**
     * 邀请用户加入当前会话
     * @param invitedPeerId  被邀请的用户id
     * @param functions 授权列表
     */
    public void inviteToJoinSession(String invitedPeerId, List<Integer> functions) {
        // Reads extraBizInfo from mExtraInfo, so mExtraInfo must be non-null before an invite is
        // sent through an existing session client.
        if (sessionClient != null) {
            String extraInfo = mExtraInfo.getString("extraBizInfo");
            sessionClient.inviteToJoinSession(invitedPeerId, functions, extraInfo);
        }
    }

    /**
     * Uses the room and inviter captured by onRecvInviteInfo; without a prior initUserInfo the
     * handler is null and nothing is sent.
     */
    public  void replyToJoinSession(CallReplyType replyType){
        if(invitedHandler != null){
            invitedHandler.replyInviteToJoinSesseion(invitedRoomId, invitedPeerId, replyType);
        }
    }

    /**
     * 加入会话
     * @param callInfo       基础通话信息
     * @param functions      权限相关
     * @param bundle         额外参数
     */
    public void joinSession(final APCalleeInfo callInfo, List<Integer> functions, Bundle bundle) {
        // Same flow as createSession, but it enters an existing room and builds the AV client as
        // callee, so send and receive directions are mirrored.
        isMakeJoinMode = false;
        if(!initSession(callInfo)) {
            Log.D(TAG, "createSession preCheck failed!");
            return;
        }
        parseSessionExtraInfo(bundle);
        startMonitor();
        initSessionConnectionParams(callInfo.localUserId, callInfo.extInfos, callInfo.bizName,
            callInfo.subBiz, callInfo.roomType, callInfo.appType, null);
        // Must follow initSessionConnectionParams, which builds a fresh SessionParameters that
        // would discard these values.
        mSessionParams.roomId = callInfo.roomId;
        mSessionParams.rtoken = callInfo.rtoken;
        sessionDefaultFunctions = functions;
        sessionClient.joinSession(mSessionParams);
        sessionStatus = SessionStatus.SessionConnecting;

        if (sessionDefaultFunctions!=null && sessionDefaultFunctions.size()>0){
            for (int item : sessionDefaultFunctions){
                if (item >=FunctionType.FUNCTION_TYPE_V_A_V_A.getVal() &&
                        item <= FunctionType.FUNCTION_TYPE_V_A_X_A.getVal()){
                    FunctionType fun = FunctionBaseInfo.FunctionType.fromVal(item);
                    if (!initAVCall(fun,false)){
                        notifyCall(-101, "initAVCall failed!");
                    }else{
                        //为ReplyConnection过程设置超时处理
                        mHandler.sendEmptyMessageDelayed(MSG_SESSION_TIMEOUT, AV_TIMEOUT * 1000);
                    }
                }
            }
        }
    }

    /**
     * 离开会话
     */
    public void exitSession(boolean notifyPeer) {
        // The pending session timeout is removed before the state check, so it is also dropped
        // when exitSession runs again during or after closing.
        if (mHandler.hasMessages(MSG_SESSION_TIMEOUT)) {
            mHandler.removeMessages(MSG_SESSION_TIMEOUT);
        }

        // Guards against re-entry, because exitSession is reached from timeouts, onDisconnected,
        // onFunctionCallExit, remote exit events and initSession.
        if (sessionStatus == SessionStatus.SessionClosing || sessionStatus == SessionStatus.SessionClosed) {
            return;
        }

        sessionStatus = SessionStatus.SessionClosing;

        if (mStatics != null) {
            mStatics.endType = CallEndType.CALLER_EXIT;
        }
        //释放音视频
        if (mARTCClient != null) {
            Log.D(TAG, "exitAVCall from exitSession");
            // The AV call is released before sessionClient.exitSession so that, when notifyPeer is
            // true, the function call exit signal goes out while the session is still open.
            exitAVCall(notifyPeer);
        }
        //释放文字传输
        if (messageClient != null) {
            exitMessageTransfer();
        }
        stopMonitor();
        if (sessionClient != null) {
            sessionClient.exitSession();
        }
        if (mStatics != null) {
            // Submits statistics now; the 207 event posted below submits again through
            // checkToCallStatics with the exit time set.
            mStatics.submit();
        }

        // Clearing the client stops a later initSession from exiting this session again and stops
        // inviteToJoinSession from using it.
        sessionClient = null;

        resetStatsValues();
        isInviteMode = false;
        sessionStatus = SessionStatus.SessionClosed;
        notifyCall(207, "Session Eixt!");
    }


    /**
     * 发送业务消息
     */
    public void sendTextMessage(TextMessage message) {
        // A message without a peer goes to the only other user. With zero or several other users
        // it is dropped without a callback. A zero timestamp is replaced by the current time, and
        // messageClient must already exist from onSessionReady or onJoinCompleted.
        if(message.peerId == null) {
            if(mSessionParams.otherIds.size() == 1) {
                message.peerId = mSessionParams.otherIds.get(0);
            } else {
                return;
            }
        }
        if (message.timestamp==0L){
            message.timestamp = System.currentTimeMillis();
        }
        messageClient.sendTextMessage(message);
    }

    /**
     * 关闭文字传输
     */
    public void exitMessageTransfer() {
        // Drops the reference only; the client gets no close call here, and sendTextMessage needs
        // a new session before it works again.
        if (messageClient != null) {
            messageClient = null;
        }
    }

    /**
     * 邀请远程协助
     * @param invitedPeerId    邀请对象
     * @param extraInfo        额外信息
     */
    public void invite(String invitedPeerId, final Bundle extraInfo) {
        // Invites into the session that is already open, granting the functions stored for it.
        mExtraInfo = extraInfo;
        inviteToJoinSession(invitedPeerId, sessionDefaultFunctions);
    }

    /**
     *  邀请远程协助
     * @param callInfo     基础通话信息
     * @param invitedPeerId   被邀请对象
     * @param extraInfo     额外信息
     * @param defaultFunctions   权限
     * @param bundle    额外信息
     */
    public void invite(final APCallerInfo callInfo, String invitedPeerId, final Bundle extraInfo, List<Integer> defaultFunctions, Bundle bundle) {
        // The invite cannot be sent until the room exists, so it only sets isInviteMode here;
        // onSessionReady posts the actual invite. These flags are set even when createSession
        // returned early.
        createSession(callInfo, defaultFunctions, bundle);
        isInviteMode = true;
        this.invitedPeerId = invitedPeerId;
        mExtraInfo = extraInfo;
    }

    /**
     * 回复
     */
    public void reply(APCalleeInfo calleeInfo, CallReplyType replyType, Bundle bundle) {
        // The reply signal is sent first. On accept, the room and rtoken from the invite are
        // copied into the callee info and the room is joined with the invite's function list; any
        // other reply clears that list.
        replyToJoinSession(replyType);
        if (replyType.getVal()==CallReplyType.Accept.getVal()){
            calleeInfo.roomId = invitedRoomId;
            calleeInfo.rtoken = invitedRtoken;
            joinSession(calleeInfo, sessionDefaultFunctions, bundle);
        } else{
            sessionDefaultFunctions = null;
        }
    }

    //=====================AV Call===========================================
    /**
     * make an av call in the current session
     * @param functionType  function type
     * @param peerId    peer id
     * @param bundle    extra info for call behavior
     */
    public void createAVCall(FunctionType functionType, String peerId, Bundle bundle) {
        // Builds the AV client as caller. If no peer is given, the first other session user is
        // used; with none the call reports -103 and stops after the client is already built. The
        // session id from createFunctionCall ties the signalling to the peer connection.
        if(!initAVCall(functionType, true)) {
            Log.D(TAG, "createFunctionCall preCheck failed!");
            return;
        }
        parseFunctonExtraInfo(bundle);
        if (peerId == null) {
            peerId = mSessionParams.otherIds.isEmpty() ? null : mSessionParams.otherIds.get(0);
            if (peerId == null){
                notifyCall(-103, "peerId is null!");
                return;
            }
        }
        String sessionId = sessionClient.createFunctionCall(peerId, functionType);
        mARTCClient.createConnection(mSessionParams, functionType, peerId, sessionId);
        avCallStatus = AVCallStatus.AVCallConnecting;
        notifyCall(203, null);
        isAVCallStarted = true;
        //为ReplyConnection过程设置超时处理
        mHandler.sendEmptyMessageDelayed(MSG_AVCALL_TIMEOUT, AV_TIMEOUT * 1000);
    }

    /**
     * reply av call request
     * @param replyType  reply type: accept/reject
     * @param bundle extra info for call behavior
     */
    public void replyAVCall(CallReplyType replyType, Bundle bundle) {
        // Uses the details stored by onFunctionCall. On accept the AV client is built as callee
        // and its reply connection starts before the reply signal is sent; a reject only sends the
        // signal.
        if (replyType.getVal()==CallReplyType.Accept.getVal()){
            if (!initAVCall(functionCallFunctionType,false)){
                Log.D(TAG, "replyFunctionCall preCheck failed!");
                return;
            }
            mARTCClient.replyConnection(mSessionParams,functionCallFunctionType,functionCallPeerId,functionCallSessionId);
            isAVCallStarted = true;
        }
        // Parsed before the timeout is posted below, so a timeout in this bundle applies to this
        // call's timeout.
        parseFunctonExtraInfo(bundle);
        sessionClient.replyFunctionCall(functionCallPeerId, functionCallFunctionType, replyType, functionCallSessionId);
        if (replyType.getVal()==CallReplyType.Accept.getVal()){
            mHandler.sendEmptyMessageDelayed(MSG_AVCALL_TIMEOUT, AV_TIMEOUT * 1000);
        }
    }

    /**
     * 释放音视频
     */
    public void exitAVCall(boolean notifyPeer) {
        Log.D(TAG,"AVCall exit!");
        // Only a call that was connecting or connected tells the peer, so a second exitAVCall
        // after closing does not send another exit signal.
        boolean needToCallStatics =
            (avCallStatus == AVCallStatus.AVCallConnecting) || (avCallStatus == AVCallStatus.AVCallConnected);
        avCallStatus = AVCallStatus.AVCallClosing;
        if (mHandler.hasMessages(MSG_AVCALL_TIMEOUT)) {
            mHandler.removeMessages(MSG_AVCALL_TIMEOUT);
        }
        //notify peer
        if(notifyPeer && needToCallStatics)
            sessionClient.exitFunctionCall(mARTCClient.peerId, mARTCClient.functionType, mARTCClient.sessionId);
        // Nulling the client lets initAVCall build a new one for the next call.
        if (mARTCClient != null) {
            mARTCClient.disconnect();
            mARTCClient = null;
        }
        // Views are released and nulled so that getLocalView and getRemoteView create new ones for
        // the next call.
        if (mLocalView != null) {
            ((ARTVCViewImpl)mLocalView).release();
            mLocalView = null;
        }
        if (mRemoteView != null) {
            ((ARTVCViewImpl)mRemoteView).release();
            mRemoteView = null;
        }
        // The EGL base is released after both views, which render with its context.
        if (mRootEglBase != null) {
            mRootEglBase.release();
            mRootEglBase = null;
        }
        avCallStatus = AVCallStatus.AVCallClosed;
        notifyCall(122, "AVCall exit!");
    }

    //===========================Call===============================================
    /**
     * make avcall
     * @param callInfo   partner info
     */
    public void makeCall(APCallerInfo callInfo, APCallListener callListener, Bundle bundle) {
        // The broker id comes from subBiz if set, otherwise from the extInfos key "brokerId".
        // Example: subBiz null and extInfos {brokerId=b1} set subBiz to "b1"; with neither, subBiz
        // stays null.
        String brokerId = null;
        if (callInfo.subBiz != null){
            brokerId = callInfo.subBiz;
        } else if (callInfo.extInfos != null && callInfo.extInfos.containsKey("brokerId")){
            brokerId = callInfo.extInfos.get("brokerId");
        }
        mExtraInfo = bundle;
        callInfo.subBiz = brokerId;
        callInfo.roomType = BaseCallInfo.RoomType.Double;
        callInfo.appType = BaseCallInfo.AppType.Alipay;
        if(callListener != null) {
            mCallListener = callListener;
        }
        // The default function list has one full-duplex audio/video entry, so createSession builds
        // the AV client straight away.
        List<Integer>  defaultFunctions = new ArrayList<Integer>();
        defaultFunctions.add(FunctionType.FUNCTION_TYPE_V_A_V_A.getVal());
        createSession(callInfo,defaultFunctions, null);
        // createSession was passed a null bundle, which reset the timeout to 60, so the session
        // timeout it armed uses 60 s. The value read here applies to timers posted after this
        // point.
        if (mExtraInfo != null) {
            AV_TIMEOUT = mExtraInfo.getInt("com.alipay.mrtvc.TIMEOUT", 60);
            AVParams.timeout = AV_TIMEOUT;
        }
        // Set after createSession, which clears the flag, so this call stays in make/join mode.
        isMakeJoinMode = true;
    }

    /**
     * join avcall
     * @param calleeInfo   my info
     */
    public void joinCall(APCalleeInfo calleeInfo, APCallListener callListener, Bundle bundle) {
        String brokerId = null;
        if (calleeInfo.subBiz != null){
            brokerId = calleeInfo.subBiz;
        }else if (calleeInfo.extInfos != null && calleeInfo.extInfos.containsKey("brokerId")){
            brokerId = calleeInfo.extInfos.get("brokerId");
        }
        mExtraInfo = bundle;

        calleeInfo.subBiz = brokerId;
        calleeInfo.roomType = BaseCallInfo.RoomType.Double;
        calleeInfo.appType = BaseCallInfo.AppType.Alipay;
        if(callListener != null) {
            mCallListener = callListener;
        }
        List<Integer>  defaultFunctions = new ArrayList<Integer>();
        defaultFunctions.add(FunctionType.FUNCTION_TYPE_V_A_V_A.getVal());
        joinSession(calleeInfo,defaultFunctions,null);
        if (mExtraInfo != null) {
            AV_TIMEOUT = mExtraInfo.getInt("com.alipay.mrtvc.TIMEOUT", 60);
            AVParams.timeout = AV_TIMEOUT;
        }
        isMakeJoinMode = true;
    }

    //============================preCheck===========================================
    private boolean initSession(BaseCallInfo callInfo) {
        // Reports -110 when there is no network and -103 for bad call info, through the helper
        // checks. A new ARTVCCallStatics is created for each attempt that has a network.
        boolean bSuc = false;
        if(sessionClient != null) {
            Log.D(TAG, "exitSession from initSession");
            exitSession(true);
        }
        if(!checkNetWorkAvailable()) {
            Log.D(TAG, "initSession error,network is not available");
        } else {
            mStatics = new ARTVCCallStatics();
            mBaseInfo = callInfo;
            if(!checkCallInfo(callInfo)) {
                Log.D(TAG, "initSession error in checkCallInfo");
            } else {
                Log.D(TAG, "initSession start callInfo=" + callInfo.toString());
                sessionClient = new AliRTCSessionClient(callInfo, sessionEvent, signalSender);
                sessionStatus = SessionStatus.SessionInit;
                bSuc = true;
            }
        }
        return bSuc;
    }
    /**
     * Refuses while an AV client exists, without a network, or without camera and microphone
     * permission. The parameters are built first; the renderer getters then create both views and
     * the EGL base, so mRootEglBase is non-null when it is passed to the client.
     */
    private boolean initAVCall(FunctionType functionType, Boolean isCaller){
        boolean bSuc = false;
        if(mARTCClient != null) {
            Log.D(TAG, "preCheckCall error,call already exist");
        } else if(!checkNetWorkAvailable()) {
            Log.D(TAG, "preCheckCall error,network is not available");
        } else if(!checkPermission()) {
            Log.D(TAG, "preCheckCall error in checkPermission");
        } else {
            initPeerConnectionParams(functionType,isCaller);
            SurfaceViewRenderer localRender = getLocalSurfaceViewRenderer();
            SurfaceViewRenderer remoteRender = getRemoteSurfaceViewRenderer();
            mARTCClient = new AliAVRTCClient(mAVRTCEvents, signalSender, mContext,mRootEglBase, mPeerParams,localRender,remoteRender);
            avCallStatus = AVCallStatus.AVCallInit;
            bSuc = true;
        }
        return bSuc;
    }

    /**
     * 解析call参数
     * @param bundle
     */
    private void parseSessionExtraInfo(Bundle bundle){
        // Reads call options or falls back to defaults. Example: a bundle holding only
        // videoProfile=6 gives camera 0 (front), the 720p profile, 400 kbps and a 60 s timeout; a
        // null bundle gives profile 2.
        if(bundle != null) {
            AVParams.cameraIndex = bundle.getInt("com.alipay.artvccore.camera", 0);
            AVParams.videoProfile = bundle.getInt("com.alipay.artvccore.videoProfile", 2);
            AVParams.bitrate = bundle.getInt("com.alipay.artvccore.bitrate", 400);
            AVParams.timeout = bundle.getInt("com.alipay.artvccore.timeout", 60);
            AV_TIMEOUT = AVParams.timeout;
        } else {
            AVParams.cameraIndex = 0;
            AVParams.videoProfile = 2;
            AVParams.bitrate = 400;
            AVParams.timeout = 60;
            AV_TIMEOUT = 60;
        }
    }

    /**
     * 解析functioncall extrainfo参数
     * @param bundle
     */
    private void parseFunctonExtraInfo(Bundle bundle) {
        // Only the timeout can change here; a null bundle keeps the previous AVParams.timeout and
        // AV_TIMEOUT.
        if (bundle!=null){
            AVParams.timeout = bundle.getInt("com.alipay.artvccore.timeout", 60);
            AV_TIMEOUT = AVParams.timeout;
        }
    }

    /**
     * Besides returning false, it reports -110 to the listener, so callers only log.
     */
    private boolean checkNetWorkAvailable() {
        boolean bRet = true;
        if(!AppRTVCUtils.isNetworkAvailable(mContext)) {
            bRet = false;
            notifyCall(-110, "network is not available");
        }
        return bRet;
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // Once the switch completes, the local renderer is mirrored for the front camera only and
        // the static facing flag is updated. Errors are only logged.
        if(mARTCClient != null) {
            mARTCClient.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFrontCamera) {
                    Log.D(TAG, "onCameraSwitchDone isFrontCamera=" + isFrontCamera);
                    if (mLocalView != null && getLocalSurfaceViewRenderer() != null) {
                        getLocalSurfaceViewRenderer().setMirror(isFrontCamera);
                    }
                    ARTVCManager.isFrontCamera = isFrontCamera;
                }

                @Override
                public void onCameraSwitchError(String errorDescription) {
                    Log.D(TAG, "onCameraSwitchError " + errorDescription);
                }
            });
        }
    }

    /**
     * 静音通话
     * @param bMuteMic 是否静音
     */
    public void switchMicMute(boolean bMuteMic) {
        // Does nothing when no AV call exists.
        if(mARTCClient != null) {
            mARTCClient.setMicMute(bMuteMic);
        }
    }

    /**
     * 切换扬声器
     * @param bSwitch
     */
    public void switchSpeaker(boolean bSwitch) {
        if(mARTCClient != null) {
            mARTCClient.switchSpeaker(bSwitch);
        }
    }

    //==========================Log info===========================================
    private void logAndToast(String msg) {
        // Status 101 reaches the listener only in debug builds; otherwise the message is only
        // logged.
        Log.D(TAG, "logAndToast msg=" + msg);
        if (AppRTVCUtils.isDebug()) {
            notifyCall(101, msg);
        }
    }

    //=======================Log notify==============================================
    private void notifyCall(final int callStatusCode, final String msg){
        notifyCall(callStatusCode, msg, null);
    }

    /**
     * Used when ICE connects or disconnects: it clears both pending timeouts before the status is
     * posted, so a late timeout cannot tear down a call that has already connected.
     */
    private void notifyCallConnectState(final int callStatusCode, final String msg){
        Log.D(TAG, "notifyCallConnectState status=" + callStatusCode);
        if (mHandler.hasMessages(MSG_AVCALL_TIMEOUT)) {
            mHandler.removeMessages(MSG_AVCALL_TIMEOUT);
        }
        if (mHandler.hasMessages(MSG_SESSION_TIMEOUT)) {
            mHandler.removeMessages(MSG_SESSION_TIMEOUT);
        }
        notifyCall(callStatusCode, msg,null);
    }

    private void notifyCall(final int callStatusCode, final String msg, final Bundle extra) {
        // Posting keeps listener callbacks on the main thread in the order they were sent.
        // Statistics are updated after the listener runs, even when no listener is set.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallListener != null) {
                    synchronized (mCallListener) {
                        Log.D(TAG, "notifyCall callbacks event=" + callStatusCode + ";msg=" + msg);
                        mCallListener.onEvent(callStatusCode, msg, extra);
                    }
                }
                checkToCallStatics(callStatusCode, msg);
            }
        });
    }

    /**
     * Called straight from the monitor callback without posting, so the listener runs on whatever
     * thread the NetMonitor uses.
     */
    private void notifyNetStateChange(final int netState){
        if (mCallListener != null) {
            synchronized (mCallListener) {
                Log.D(TAG, "notifyNetStateChange netState=" + netState);
                mCallListener.onNetworkChanged(netState);
            }
        }
    }

    private void notifyOutInterrupt(final int type){
        if (mCallListener != null) {
            synchronized (mCallListener) {
                Log.D(TAG, "notifyOutInterrupt type="+type);
                mCallListener.onOuterInterrupt(type);
            }
        }
    }

    /**
     * The config switch is read once and then cached; when it is off, reports are dropped before
     * the listener sees them.
     */
    private void notifyStatsReport(final APStatsReport[] arrayOfStats){
        if(statReportSwitch == null) {
            statReportSwitch = ConfigMgr.getInstance().getCommonConfig().artvcConfig.statReportSwitch == 1;
        }
        if (mCallListener != null && statReportSwitch){
            synchronized (mCallListener){
                mCallListener.onStatsReport(arrayOfStats);
            }
        }
    }

    //==========================inner check================================================
    private boolean checkPermission() {
        // Camera is checked first, and a missing camera permission returns -104 without checking
        // audio; a missing microphone permission then gives -105.
        boolean bRet = true;
        boolean flag = AppRTVCUtils.hasPermission(Manifest.permission.CAMERA);
        if(!flag) {
            bRet = false;
            notifyCall(-104, "has no camera permission");
            return bRet;
        }

        flag = AppRTVCUtils.hasPermission(Manifest.permission.RECORD_AUDIO);
        if(!flag) {
            bRet = false;
            notifyCall(-105, "has no audio permission");
        }

        return bRet;
    }

    /**
     * Rejects null info and the lookback and WebRTC call types, then an empty localUserId; both
     * cases report -103.
     */
    private boolean checkCallInfo(BaseCallInfo callInfo) {
        boolean bRet = true;
        if(callInfo == null
            || callInfo.callType == APCallType.CALL_TYPE_LOOKBACK.getType()
            || callInfo.callType == APCallType.CALL_TYPE_WEBRTC.getType()) {
            bRet =false;
            notifyCall(-103, "callInfo cannot be null or type not support");
        } else if(TextUtils.isEmpty(callInfo.localUserId)) {
            bRet = false;
            notifyCall(-103, "peerId in call info check error");
            Log.D(TAG, "Incorrect user id in callInfo!");
        }
        return bRet;
    }


    /**
     * Builds the peer connection parameters. Profile codes map 0→P360_1, 1→P480_1, 2→P360_2,
     * 4→P540_1, 6→P720_1, and any other value to P360_2. Example: code 2 gives 640x360 encode and
     * preview at 15 fps; the bitrate comes from AVParams.bitrate, such as 400, not from the
     * profile.
     */
    private void initPeerConnectionParams(FunctionType functionType, boolean isCaller) {
        if(AVParams == null) {
            AVParams = new AudioVideoParams();
        }

        if(AVParams.videoProfile == 0) {
            mVideoProfile = ARTVCVideoProfile.P360_1;
        } else if(AVParams.videoProfile == 1) {
            mVideoProfile = ARTVCVideoProfile.P480_1;
        } else if(AVParams.videoProfile == 2) {
            mVideoProfile = ARTVCVideoProfile.P360_2;
        } else if(AVParams.videoProfile == 4) {
            mVideoProfile = ARTVCVideoProfile.P540_1;
        } else if(AVParams.videoProfile == 6) {
            mVideoProfile = ARTVCVideoProfile.P720_1;
        } else {
            mVideoProfile = ARTVCVideoProfile.P360_2;
        }

        mVideoParamas = new VideoParameters(mVideoProfile);
        int videoWidth = mVideoParamas.videoWidth;
        int videoHeight = mVideoParamas.videoHight;
        int previewWidth = mVideoParamas.previewVideoWidth;
        int previewHeight = mVideoParamas.previewVideoHight;
        int fps = mVideoParamas.fps;
        int kbps = AVParams.bitrate;

        int audioBitrate = getARTVCConfig().audioBitrate;
        String deviceVideoCodec = getARTVCDeviceConfig().videoCodec;
        String deviceAudioCodec = getARTVCDeviceConfig().audioCodec;
        AudioEffectsConfig audioEffectsConfig = ConfigMgr.getInstance().getAudioEffectsDevConfig();
        // The config reports which audio effects are enabled, while the parameters take disable
        // flags, hence the negation; enableLevelControl is on only when the config value is 1.
        boolean disableEchoCancellation = !audioEffectsConfig.getAudioAECSwitch();
        boolean disableGainController = !audioEffectsConfig.getAudioAGCSwitch();
        boolean disableNoiseSuppression = !audioEffectsConfig.getAudioNSSwitch();
        boolean enableLevelControl = getARTVCConfig().enableLevelControl == 1;
        // For stock call types a zero profile width or height falls back to the config size;
        // non-zero profile sizes are kept.
        if (isStockType()){
            videoWidth = videoWidth!=0?videoWidth:getARTVCConfig().width;
            videoHeight = videoHeight!=0?videoHeight:getARTVCConfig().height;
        }
        boolean frontCamera = true;
        // cameraIndex 1 selects the back camera, and any other value the front one.
        if (AVParams.cameraIndex == 1){
            frontCamera = false;
        }
        isFrontCamera = frontCamera;

        boolean videoSend = false;
        boolean audioSend = false;
        boolean videoRecv = false;
        boolean audioRecv = false;
        // For the caller, the four positions of the function name are video send, audio send,
        // video receive and audio receive. Example: X_A_V_X sends audio and receives video.
        if (isCaller){
            switch (functionType){
                case FUNCTION_TYPE_V_A_V_A:
                    videoSend = true;
                    audioSend = true;
                    videoRecv = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_X_A_X_A:
                    audioSend = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_V_X_V_X:
                    videoSend = true;
                    videoRecv = true;
                    break;
                case FUNCTION_TYPE_X_X_V_X:
                    videoRecv = true;
                    break;
                case FUNCTION_TYPE_X_X_X_A:
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_X_X_V_A:
                    videoRecv = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_X_A_X_X:
                    audioSend = true;
                    break;
                case FUNCTION_TYPE_X_A_V_X:
                    audioSend = true;
                    videoRecv = true;
                    break;
                case FUNCTION_TYPE_X_A_V_A:
                    audioSend = true;
                    videoRecv = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_V_X_X_X:
                    videoSend = true;
                    break;
                case FUNCTION_TYPE_V_X_X_A:
                    videoSend = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_V_X_V_A:
                    videoSend = true;
                    videoRecv = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_V_A_X_X:
                    videoSend = true;
                    audioSend = true;
                    break;
                case FUNCTION_TYPE_V_A_V_X:
                    videoSend = true;
                    audioSend = true;
                    videoRecv = true;
                    break;
                case FUNCTION_TYPE_V_A_X_A:
                    videoSend = true;
                    audioSend = true;
                    audioRecv = true;
                    break;
                default:
                    break;
            }
        } else {//接收者反转
            // For the callee, send and receive are swapped so both ends agree. Example: X_A_V_X
            // makes the callee send video and receive audio, which matches the caller receiving
            // video and sending audio.
            switch (functionType){
                case FUNCTION_TYPE_V_A_V_A:
                    videoSend = true;
                    audioSend = true;
                    videoRecv = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_X_A_X_A:
                    audioSend = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_V_X_V_X:
                    videoSend = true;
                    videoRecv = true;
                    break;
                case FUNCTION_TYPE_X_X_V_X:
                    videoSend = true;
                    break;
                case FUNCTION_TYPE_X_X_X_A:
                    audioSend = true;
                    break;
                case FUNCTION_TYPE_X_X_V_A:
                    videoSend = true;
                    audioSend = true;
                    break;
                case FUNCTION_TYPE_X_A_X_X:
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_X_A_V_X:
                    videoSend = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_X_A_V_A:
                    videoSend = true;
                    audioSend = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_V_X_X_X:
                    videoRecv = true;
                    break;
                case FUNCTION_TYPE_V_X_X_A:
                    audioSend = true;
                    videoRecv = true;
                    break;
                case FUNCTION_TYPE_V_X_V_A:
                    videoSend = true;
                    audioSend = true;
                    videoRecv = true;
                    break;
                case FUNCTION_TYPE_V_A_X_X:
                    videoRecv = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_V_A_V_X:
                    videoSend = true;
                    videoRecv = true;
                    audioRecv = true;
                    break;
                case FUNCTION_TYPE_V_A_X_A:
                    audioSend = true;
                    videoRecv = true;
                    audioRecv = true;
                    break;
                default:
                    break;
            }
        }

        // Positional arguments, so their order must match the PeerConnectionParameters
        // constructor; the media direction flags come last, followed by the camera facing.
        mPeerParams = new PeerConnectionClient.PeerConnectionParameters(false, false, previewWidth, previewHeight,
                videoWidth, videoHeight, fps, kbps, deviceVideoCodec, true, audioBitrate, deviceAudioCodec,
            false, false, false, disableEchoCancellation, disableGainController,
            disableNoiseSuppression, enableLevelControl, videoSend, videoRecv, audioSend, audioRecv, frontCamera);
        // Runs after mPeerParams is assigned because setLogLevel does nothing while it is null.
        setLogLevel();

        // Records the configured video limits for the call report; the minimum fps is fixed at 5.
        if (mStatics != null) {
            mStatics.preWidth = previewWidth;
            mStatics.preHeight = previewHeight;
            mStatics.maxFps = fps;
            mStatics.maxBitrate = kbps;
            mStatics.encodeWidth = videoWidth;
            mStatics.encodeHeight = videoHeight;
            mStatics.minFps = 5;

        }
        Log.D(TAG, "initPeerConnectionParams params=" + mPeerParams.toString());
    }

    private ARTVCConfig getARTVCConfig() {
        return ConfigMgr.getInstance().getCommonConfig().artvcConfig;
    }

    private ARTVCDeviceConfig getARTVCDeviceConfig() {
        return ConfigMgr.getInstance().getARTVCDeviceConfig();
    }

    /**
     * Debug builds override the configured level with the ordinal of LS_INFO.
     */
    private void setLogLevel() {
        if (mPeerParams != null) {
            int logLevel = ConfigMgr.getInstance().getCommonConfig().log.level;
            if (AppRTVCUtils.isDebug()) {
                logLevel = Logging.Severity.LS_INFO.ordinal();
            }
            mPeerParams.setLogLevel(logLevel);
            Log.D(TAG, "setLogLevel logLevel=" + logLevel);
        }
    }

    /**
     * 设置会话参数
     * @param uid
     * @param extInfos
     * @param bizName
     * @param subBizName
     * @param roomType
     * @param appType
     * @param defaultFunctions
     */
    private void initSessionConnectionParams(String uid, Map<String, String> extInfos,String bizName, String subBizName, BaseCallInfo.RoomType roomType,
                                             BaseCallInfo.AppType appType, List<Integer> defaultFunctions){
        // Replaces the whole parameter object, so roomId, token and otherIds from an earlier
        // session are cleared.
        mSessionParams = new SessionParameters(uid, extInfos,bizName, subBizName, roomType, appType, defaultFunctions);
    }

    //===========================life cycle===============================================
    /**
     * for lifecycle within android
     */
    public void onPause() {
        // Forwards the Android lifecycle to the AV client only while a call exists.
        Log.D(TAG, "onPause");
        if(mARTCClient != null) {
            mARTCClient.onPause();
        }
    }

    /**
     * for lifecycle within android
     */
    public void onResume() {
        Log.D(TAG, "onPause");
        if(mARTCClient != null) {
            mARTCClient.onResume();
        }
    }

    //======================UI=========================================================
    public ARTVCView getLocalView() {
        // Created lazily and kept until exitAVCall. The local view gets no renderer events, and it
        // shares the EGL base with the remote view.
        if (mLocalView == null) {
            mLocalView = new ARTVCViewImpl(mContext);
            if (mRootEglBase == null) {
                mRootEglBase = EglBase.create();
            }
            ((ARTVCViewImpl)mLocalView).init(mRootEglBase.getEglBaseContext(), null);
        }
        return mLocalView;
    }

    public ARTVCView getRemoteView() {
        // The remote view's first rendered frame is posted to the handler, which reports status
        // 110 on the main thread.
        if (mRemoteView == null) {
            mRemoteView = new ARTVCViewImpl(mContext);

            if (mRootEglBase == null) {
                mRootEglBase = EglBase.create();
            }
            ((ARTVCViewImpl)mRemoteView).init(mRootEglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    // Goes through sendEmptyMessageDelay, which removes any pending copy first, so
                    // only one 110 is queued at a time.
                    sendEmptyMessageDelay(MSG_UI_REMOTE_FIRST_RENDERED, 0);
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

                }
            });
        }
        return mRemoteView;
    }

    /**
     * The cast holds because this class only ever stores ARTVCViewImpl instances in the view
     * fields.
     */
    private SurfaceViewRenderer getLocalSurfaceViewRenderer() {
        ARTVCViewImpl localView = (ARTVCViewImpl) getLocalView();
        return localView.getSurfaceViewRenderer();
    }

    private SurfaceViewRenderer getRemoteSurfaceViewRenderer() {
        ARTVCViewImpl remoteView = (ARTVCViewImpl) getRemoteView();
        return remoteView.getSurfaceViewRenderer();
    }

    /**
     * 通过handler发送消息
     * @param signal
     * @param delayMs
     */
    private void sendEmptyMessageDelay(int signal, long delayMs) {
        // Removing before sending leaves at most one pending message per code.
        if (null != mHandler) {
            mHandler.removeMessages(signal);
            mHandler.sendEmptyMessageDelayed(signal, delayMs);
        }
    }

    //=========================================utils=================================================
    private boolean isStockType() {
        // Without call info the type defaults to WebRTC, which is not a stock type, so the result
        // is false.
        int callType = APCallType.CALL_TYPE_WEBRTC.getType();
        if (mBaseInfo != null) {
            callType = mBaseInfo.callType;
        }

        if (callType == APCallType.CALL_TYPE_STOCK_CALLER.getType() ||
            callType == APCallType.CALL_TYPE_STOCK_CALLEE.getType()) {
            return true;
        } else {
            return false;
        }
    }

    //==================================monitor=================================================
    private void initMonitor() {
        // Monitors are built once in the constructor and started and stopped for each session.
        mNetMonitor = new NetMonitor(mContext);
        mInterruptMonitor = new InterruptMonitor();
    }

    /**
     * 开启网络和外网电话监测
     */
    private void startMonitor() {
        // The listeners are set again on each start and replace earlier ones; their events are
        // forwarded to the call listener.
        mNetMonitor.setNetworkChangeListener(new NetMonitor.APNetChangeListener() {
            @Override
            public void onNetWorkChanged(int netType) {
                notifyNetStateChange(netType);
            }
        });
        mNetMonitor.startMonitor();

        mInterruptMonitor.setListener(new InterruptMonitor.APInterruptListener() {
            @Override
            public void onInterrupt(int outerType) {
                notifyOutInterrupt(outerType);
            }
        });
        mInterruptMonitor.startMonitor();
    }

    private void stopMonitor() {
        if (mNetMonitor != null) {
            mNetMonitor.stopMonitor();
        }
        if (mInterruptMonitor != null) {
            mInterruptMonitor.stopMonitor();
        }
    }

    //========================MsgStatics================================
    /**
     * 回调状态打点
     * @param status
     * @param msg
     */
    private void checkToCallStatics(int status, String msg) {
        // Error codes -101, -103..-108 record the result and submit at once. 204 stamps the join
        // time, 205 stamps the ICE time and marks success with result 0, and 207 stamps the exit
        // time, keeps any earlier message and submits.
        if (mStatics == null) {
            return;
        }
        if (status == -104
            || status == -105
            || status == -103
            || status == -106
            || status == -107
            || status == -101
            || status == -108) {

            mStatics.result = status;
            mStatics.msg = msg;
            mStatics.submit();
        } else if (status == 204){
            mStatics.joinTime = System.currentTimeMillis();
        } else if (status == 205) {
            mStatics.iceTime = System.currentTimeMillis();
            mStatics.result = 0;//interface成功
        } else if (status == 207) {
            mStatics.exitTime = System.currentTimeMillis();
            mStatics.msg = (!TextUtils.isEmpty(mStatics.msg)) ? mStatics.msg : msg;
            mStatics.submit();
        }
    }

    /**
     * 协议错误打点
     * @param status
     * @param msg
     */
    private void callProtocolErrorStatics(int status, String msg) {
        // Sorts signalling protocol errors into three groups: setup errors store only result and
        // message, the ICE-stage group also stamps iceTime, and the exit group stamps exitTime
        // while keeping an earlier message. Nothing is submitted here.
        if (mStatics == null) {
            return;
        }
        if (status == -601
            || status == -609
            || status == -602
            || status == -603) {
            mStatics.result = status;
            mStatics.msg = msg;
        } else if (status == -604
            || status == -608
            || status == -610) {
            mStatics.iceTime = System.currentTimeMillis();
            mStatics.result = status;
            mStatics.msg = msg;
        } else if (status == -611
            || status == -607) {
            mStatics.exitTime = System.currentTimeMillis();
            mStatics.msg = (!TextUtils.isEmpty(mStatics.msg)) ? mStatics.msg : msg;
        }
    }

    /**
     * Stamps the time the answer arrived for the call report.
     */
    private void callRecvAnswerStatics() {
        if (mStatics == null) {
            return;
        }
        mStatics.answerTime = System.currentTimeMillis();
    }

    /**
     * Only brokerId is kept in the statistics; certifyUUID is logged.
     */
    private void recordExtraInfo(Map<String, String> extraInfo) {
        if (extraInfo == null || mStatics == null) {
            return;
        }

        mStatics.brokerId = extraInfo.get("brokerId");
        String uuid = extraInfo.get("certifyUUID");
        Log.D(TAG, "extraInfo certifyUUID=" + uuid + ";brokerId=" + mStatics.brokerId);
    }


    /**
     * 判断CategoryType和Id是否符合，从而获取ssrc
     */
    private boolean isChannelAudio(StatsReport report) {
        // True for googComponent reports whose id starts with "Channel-audio-".
        if (report.id.startsWith(CHANNEL_AUDIO_KEY_STR) && report.type.equalsIgnoreCase("googComponent")) {
            return true;
        }
        return false;
    }

    /**
     * currrent sdk has only one candidate pair active
     * @param report
     * @return
     */
    private boolean isSelectCanndidatePairId(StatsReport report) {
        // The first googCandidatePair report marked active has its id cached. Example: pair P
        // reporting googActiveConnection=true sets the cache to P, and later reports with id P
        // match at once. An inactive pair leaves the cache empty so the next pair is examined.
        boolean isSelectedCandidate = false;
        //video和audio的selectedCandidatePairId相同，获得第一个就用它来取其他数据
        if (report.id.equalsIgnoreCase(selectedCandidatePairId)) {
            isSelectedCandidate = true;
        } else if (TextUtils.isEmpty(selectedCandidatePairId)
            && CANDIDATE_PAIR_KEY_STR.equalsIgnoreCase(report.type)) {
            for (StatsReport.Value v : report.values) {
                if (ACTIVE_CONNNECTION_KEY_STR.equalsIgnoreCase(v.name)) {
                    selectedCandidatePairId = "true".equalsIgnoreCase(v.value) ? report.id : "";
                    Log.D(TAG, "isSelectCanndidatePairId val=" + v.value + ";id=" + report.id);
                    if ("true".equalsIgnoreCase(v.value)) {
                        isSelectedCandidate = true;
                    } else {
                        isSelectedCandidate = false;
                    }
                    break;
                }
            }
        }
        return isSelectedCandidate;
    }

    /**
     * VideoBwe reports carry bandwidth estimate values for parseVideoBweInfo.
     */
    private boolean isVideoBweType(StatsReport report) {
        return VIDEOBWE_TYPE_KEY_STR.equalsIgnoreCase(report.type);
    }

    /**
     * The available send bandwidth is divided by 1000 before it is stored; example "1500000"
     * becomes "1500". The actual encoder bitrate is stored as given.
     */
    private void parseVideoBweInfo(boolean isSelectedCandidate, StatsReport.Value v) {
        if (!isSelectedCandidate || mStatics == null) {
            return;
        }
        if (SEND_BANDWIDTH_KEY_STR.equalsIgnoreCase(v.name)) {
            long available = Long.parseLong(v.value);
            mStatics.addRealTimeStatsValToTable("availableSendBwe",
                String.valueOf((int)(available / 1000)));
        } else if (ACTUAL_ENC_BITERATE_KEY_STR.equalsIgnoreCase(v.name)) {
            mStatics.addRealTimeStatsValToTable("actualEncBitrate", v.value);
        }
    }

    /**
     * Handles one value of the selected pair. Local and remote addresses are recorded only while
     * still empty. Cumulative byte counters become total bitrates through calcBitrate with the
     * report timestamp, and an RTT that is not an integer is only logged.
     */
    private void parseSelectChannelValues(boolean isSelectedCandidate, StatsReport.Value v, double timestamp) {
        if (!isSelectedCandidate || mStatics == null || !getStatsSwitch()) {
            return;
        }

        if (TextUtils.isEmpty(mStatics.getStatisticsData().localIp)
            && LOCAL_ADD_KEY_STR.equalsIgnoreCase(v.name)) {
            mStatics.getStatisticsData().localIp = v.value;
        } else if (TextUtils.isEmpty(mStatics.getStatisticsData().remoteIp)
            && REMOTE_ADD_KEY_STR.equalsIgnoreCase(v.name)) {
            mStatics.getStatisticsData().remoteIp = v.value;
        } else if ("bytesReceived".equalsIgnoreCase(v.name)) {
            long traffic = Long.parseLong(v.value);
            int bitrate = mTotalRecvBitrate.calcBitrate(traffic, timestamp);
            recordRealTimeBitrateStats("totalRecvBitrate", bitrate);
        } else if ("bytesSent".equalsIgnoreCase(v.name)) {
            long traffic = Long.parseLong(v.value);
            recordRealTimeBitrateStats("totalSendBitrate", mTotalSentBitrate.calcBitrate(traffic, timestamp));
        } else if (SENDT_RTT_KEY_STR.equalsIgnoreCase(v.name)) {
            try {
                mStatics.getStatisticsData().setSentRtt(Integer.parseInt(v.value));
                recordRealTimeStats("RTT", v.value);
            } catch (Exception e) {
                //rtt value is not an integer
                Log.D(TAG, "parseSelectChannelValues exp value=" + v.value);
            }
        }
    }
    /**
     * Only for ssrc reports while statistics are on. The direction comes from the report id
     * containing "recv" or "send", and a mediaType other than "audio" counts as video.
     */
    private void parseValueWithSSRC(StatsReport report) {
        if (!getStatsSwitch() || !report.type.equalsIgnoreCase(SSRC_KEY_STR) || mStatics == null) {
            return;
        }

        boolean isRecv = report.id.contains("recv");
        boolean isSend = report.id.contains("send");
        if (isRecv) {
            long traffic = -1, packets = -1;
            int mediaType = -1;//0: audio, 1: video
            int frameWidth = 0, frameHeight = 0;
            String frameRate = null;
            String codecName = null;
            String ssrc = null;
            String delay = null;
            for (StatsReport.Value v : report.values) {
                if ("mediaType".equalsIgnoreCase(v.name)) {
                    mediaType = "audio".equalsIgnoreCase(v.value) ? 0 : 1;
                } else if ("bytesReceived".equalsIgnoreCase(v.name)) {
                    traffic = Long.parseLong(v.value);
                } else if ("packetsReceived".equalsIgnoreCase(v.name)) {
                    packets = Long.parseLong(v.value);
                } else if ("googFrameWidthReceived".equalsIgnoreCase(v.name)) {
                    frameWidth = Integer.parseInt(v.value);
                } else if ("googFrameHeightReceived".equalsIgnoreCase(v.name)) {
                    frameHeight = Integer.parseInt(v.value);
                } else if ("googFrameRateReceived".equalsIgnoreCase(v.name)) {
                    frameRate = v.value;
                } else if ("googCodecName".equalsIgnoreCase(v.name)) {
                    codecName = v.value;
                } else if ("ssrc".equalsIgnoreCase(v.name)) {
                    ssrc = v.value;
                } else if ("googCurrentDelayMs".equalsIgnoreCase(v.name)) {
                    delay = v.value;
                }

                // Stops scanning once every field needed for the detected media type is found;
                // audio needs delay but no frame data.
                if ((mediaType == 0 && traffic != -1 && packets != -1
                    && ssrc != null && codecName != null && delay != null)
                    || (mediaType == 1 && traffic != -1
                    && packets != -1 && frameRate != null && frameHeight > 0
                    && frameWidth > 0 && ssrc != null && codecName != null)) {
                    break;
                }
            }
            // If no mediaType value appears, mediaType stays -1 and nothing is recorded.
            if (mediaType == 0) {
                mStatics.getStatisticsData().recvAudioPackgs = packets;
                mStatics.getStatisticsData().recvAudioBytes = traffic;
                // calcBitrate works from the change since the previous sample of the same stream;
                // negative results are skipped by recordRealTimeBitrateStats.
                int bitrate = mAudioRecvBitrate.calcBitrate(traffic, report.timestamp);
                recordRealTimeBitrateStats("audioRecvBitrate", bitrate);

                recordRealTimeStats("audioRecvSrrc", ssrc);
                recordRealTimeStats("audioRecvCodec", codecName);
                recordRealTimeStats("audioCurrentDelayMs", delay);

                recordStatsDataExtra("audioRecvSrrc", ssrc);
                recordStatsDataExtra("audioRecvCodec", codecName);
            } else if (mediaType == 1) {
                mStatics.getStatisticsData().recvVideoPackgs = packets;
                mStatics.getStatisticsData().recvVideoBytes = traffic;
                int bitrate = mVideoRecvBitrate.calcBitrate(traffic, report.timestamp);
                recordRealTimeBitrateStats("videoRecvBitrate", bitrate);

                recordRealTimeStats("videoRecvSrrc", ssrc);
                recordRealTimeStats("videoRecvCodec", codecName);

                recordStatsDataExtra("videoRecvSrrc", ssrc);
                recordStatsDataExtra("videoRecvCodec", codecName);

                recordRealTimeStats("videoRecvResolution", frameWidth + "x" + frameHeight);
                recordRealTimeStats("videoRecvFps", frameRate);
            }
        } else if (isSend) {
            long traffic = -1, packets = -1, packetLost = -1;
            int mediaType = -1;//0: audio, 1: video
            int frameWidth = 0, frameHeight = 0;
            String frameRate = null;
            String codecName = null;
            String ssrc = null;
            String codecImpleName = null;
            String frameRateInput = null;
            int qpSum = 0;
            int framesEncoded = 0;
            for (StatsReport.Value v : report.values) {
                if ("mediaType".equalsIgnoreCase(v.name)) {
                    mediaType = "audio".equalsIgnoreCase(v.value) ? 0 : 1;
                } else if ("bytesSent".equalsIgnoreCase(v.name)) {
                    traffic = Long.parseLong(v.value);
                } else if ("packetsSent".equalsIgnoreCase(v.name)) {
                    packets = Long.parseLong(v.value);
                } else if ("googFrameWidthSent".equalsIgnoreCase(v.name)) {
                    frameWidth = Integer.parseInt(v.value);
                } else if ("googFrameHeightSent".equalsIgnoreCase(v.name)) {
                    frameHeight = Integer.parseInt(v.value);
                } else if ("googFrameRateSent".equalsIgnoreCase(v.name)) {
                    frameRate = v.value;
                } else if ("googFrameRateInput".equalsIgnoreCase(v.name)) {
                    frameRateInput = v.value;
                } else if ("googCodecName".equalsIgnoreCase(v.name)) {
                    codecName = v.value;
                    // Encode type is stored as 0 for VP8 and 1 for any other codec name.
                    recordRealTimeStats("videoEncodeType",
                        String.valueOf("VP8".equalsIgnoreCase(v.value) ? 0 : 1));
                } else if ("packetsLost".equalsIgnoreCase(v.name)) {
                    packetLost = Long.parseLong(v.value);
                } else if ("ssrc".equalsIgnoreCase(v.name)) {
                    ssrc = v.value;
                } else if (SEND_VIDEO_CODEC_IMPL_NAME.equalsIgnoreCase(v.name)) {
                    codecImpleName = v.value;
                } else if ("qpSum".equalsIgnoreCase(v.name)) {
                    qpSum = Integer.parseInt(v.value);
                } else if ("framesEncoded".equalsIgnoreCase(v.name)) {
                    framesEncoded = Integer.parseInt(v.value);
                }

                if ((mediaType == 0 && traffic != -1 && packets != -1
                    && ssrc != null && codecName != null)
                    || (mediaType == 1 && traffic != -1 && packets != -1
                    && frameRate != null && frameHeight > 0 && frameWidth > 0
                    && codecName != null && ssrc != null && codecImpleName != null
                    && frameRateInput != null)) {
                    break;
                }
            }
            if (mediaType == 0) {
                mStatics.getStatisticsData().sentAudioPackgs = packets;
                mStatics.getStatisticsData().sentAudioBytes = traffic;
                int bitrate = mAudioSentBitrate.calcBitrate(traffic, report.timestamp);
                recordRealTimeBitrateStats("audioSendBitrate", bitrate);
                //本次音频丢包率相对于之前的丢包率比值
                recordPacketsLossRate("audioLossRate",
                    packetLost - mStatics.audioPacketsLost, packets - mStatics.audioPacketsSent);
                recordRealTimeStats("audioSendSrrc", ssrc);
                recordRealTimeStats("audioSendCodec", codecName);

                recordStatsDataExtra("audioSendSrrc", ssrc);
                recordStatsDataExtra("audioSendCodec", codecName);

                // Totals are stored after the rate is computed so the next report measures from
                // this point.
                mStatics.audioPacketsLost = packetLost;
                mStatics.audioPacketsSent = packets;
            } else if (mediaType == 1) {
                mStatics.getStatisticsData().sentVideoPackgs = packets;
                mStatics.getStatisticsData().sentVideoBytes = traffic;
                mStatics.codecImplName = codecImpleName;
                int bitrate = mVideoSentBitrate.calcBitrate(traffic, report.timestamp);
                recordRealTimeBitrateStats("videoSendBitrate", bitrate);
                recordRealTimeStats("videoSendResolution", frameWidth + "x" + frameHeight);
                recordRealTimeStats("videoSendFps", frameRate);
                recordRealTimeStats("encodeInputFps", frameRateInput);

                recordRealTimeStats("videoSendSrrc", ssrc);
                recordRealTimeStats("videoSendCodec", codecName);
                // The average QP comes from framesEncoded and qpSum through QpSumStatics, which
                // keeps its own earlier sample until reset.
                recordRealTimeStats("avgQP", String.valueOf(mQpSumStatics.calAvgQpSum(framesEncoded, qpSum)));

                recordStatsDataExtra("videoSendSrrc", ssrc);
                recordStatsDataExtra("videoSendCodec", codecName);

                recordPacketsLossRate("videoLossRate",
                    packetLost - mStatics.videoPacketsLost, packets - mStatics.videoPacketsSent);
                mStatics.videoPacketsLost = packetLost;
                mStatics.videoPacketsSent = packets;
            }
        }
    }

    /**
     * A selectedCandidatePairId value replaces the cached pair id; the SRTP cipher is recorded
     * only the first time it appears.
     */
    private void parseValueWithSelectCandidatePairId(boolean isSelectedCandidate, APStatsReport.Value v) {
        if (!isSelectedCandidate || !getStatsSwitch() || mStatics == null) {
            return;
        }

        if ("selectedCandidatePairId".equalsIgnoreCase(v.name)) {
            selectedCandidatePairId = v.value;
        } else if (TextUtils.isEmpty(mStatics.srtpCipher) && "srtpCipher".equalsIgnoreCase(v.name)) {
            mStatics.srtpCipher = v.value;
            recordRealTimeSrtpStats("srtpCipher");
        }
    }



    /**
     * Negative bitrates are skipped, so they never reach the stats table.
     */
    private void recordRealTimeBitrateStats(String key, int bitrate){
        if (mStatics == null || bitrate < 0){
            return;
        }
        mStatics.addRealTimeStatsValToTable(key, String.valueOf(bitrate));
    }

    /**
     * The rate is non-zero only when both deltas are positive; otherwise 0.000 is stored. It is
     * formatted to three decimals in the default locale.
     */
    private void recordPacketsLossRate(String key, long lossAdded, long packetsAdded){
        float rate = 0f;
        if (packetsAdded > 0 && lossAdded > 0){
            rate = 1f*lossAdded/packetsAdded;
        }
        if (mStatics != null){
            mStatics.addRealTimeStatsValToTable(key, String.format("%.3f",rate));
        }
    }

    private void recordRealTimeStats(String key, String value) {
        if (mStatics != null) {
            mStatics.addRealTimeStatsValToTable(key, value);
        }
    }

    private void recordStatsDataExtra(String key, String value) {
        if (mStatics != null) {
            mStatics.addStatisticsDataExtras(key, value);
        }
    }

    /**
     * Only the cipher key is handled; it is written to both the realtime table and the statistics
     * extras.
     */
    private void recordRealTimeSrtpStats(String key) {
        if (mStatics == null || TextUtils.isEmpty(key)) {
            return;
        }

        if (SRTP_CIPHER_KEY_STR.equalsIgnoreCase(key)) {
            mStatics.addRealTimeStatsValToTable(key, mStatics.srtpCipher);
            recordStatsDataExtra(key, mStatics.srtpCipher);
        }
    }

    /**
     * The pair id becomes null, which TextUtils.isEmpty treats as empty, so the next session finds
     * its active pair again.
     */
    private void resetStatsValues() {
        mAudioRecvBitrate.reset();
        mAudioSentBitrate.reset();
        mVideoRecvBitrate.reset();
        mVideoSentBitrate.reset();
        mTotalRecvBitrate.reset();
        mTotalSentBitrate.reset();
        mQpSumStatics.reset();
        mStatsSwitch = null;
        selectedCandidatePairId = null;
    }

    /**
     * Caches the config switch until resetStatsValues clears it.
     */
    private boolean getStatsSwitch(){
        if(mStatsSwitch == null) {
            mStatsSwitch = ConfigMgr.getInstance().getCommonConfig().artvcConfig.statisticSwitch == 1;
        }
        return mStatsSwitch;
    }

    /**
     * Null ids are invalid; otherwise the id must match the current session's room id.
     */
    private boolean isRoomIdValid(String roomId) {
        return roomId != null ? mSessionParams.roomId.contentEquals(roomId) : false;
    }

    //=============================================Variables For Interface=================================
    private SessionEvent sessionEvent = new SessionEvent() {
        // Stores the room and tokens and reports the room to the listener. It then opens text
        // messaging, marks the session connected, and posts any pending invite to the handler. A
        // null info reports a null room.
        @Override
        public void onSessionReady(SessionInfo info) {
            if (info != null) {
                APRoomInfo roomInfo = new APRoomInfo();
                roomInfo.setRoomId(info.roomId);
                roomInfo.setToken(info.rtoken);
                mSessionParams.token = info.token;
                mSessionParams.roomId = info.roomId;
                mSessionParams.rtoken = info.rtoken;
                mCallListener.onCallRoomInfo(roomInfo);
                messageClient = new AliTextMessageClient(mSessionParams, messageEvents, signalSender);
                sessionStatus = SessionStatus.SessionConnected;
                if(isInviteMode) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inviteToJoinSession(invitedPeerId,sessionDefaultFunctions);
                        }
                    });
                    isInviteMode = false;
                }
            } else {
                mCallListener.onCallRoomInfo(null);
            }
            isInviteMode = false;
        }

        /**
         * @param info
         */
        @Override
        public void onJoinCompleted(SessionInfo info) {
            // After joining, the AV client built in joinSession replies toward the first other
            // user for each audio/video default function, with a null session id. The listener
            // then gets the room and the user list.
            if(info != null) {
                mSessionParams.token = info.token;
                mSessionParams.otherIds = info.otherIds;
                messageClient = new AliTextMessageClient(mSessionParams, messageEvents, signalSender);
                sessionStatus = SessionStatus.SessionConnected;
                if (sessionDefaultFunctions!=null && sessionDefaultFunctions.size()>0 && mARTCClient != null){
                    for (int item  : sessionDefaultFunctions){
                        if (item >=FunctionType.FUNCTION_TYPE_V_A_V_A.getVal() &&
                                item <=FunctionType.FUNCTION_TYPE_V_A_X_A.getVal()){
                            FunctionType fun = FunctionBaseInfo.FunctionType.fromVal(item);
                            mARTCClient.replyConnection(mSessionParams, fun, mSessionParams.otherIds.get(0), null);
                            avCallStatus = AVCallStatus.AVCallConnecting;
                            notifyCall(203, null);
                        }
                    }
                }
                APRoomInfo roomInfo = new APRoomInfo();
                roomInfo.setRoomId(mSessionParams.roomId);
                roomInfo.setToken(mSessionParams.rtoken);
                mCallListener.onCallRoomInfo(roomInfo);
                mCallListener.onSessionUsers(mSessionParams.otherIds);
            } else {
                mCallListener.onCallRoomInfo(null);
            }
        }

        // Only a failed invite is reported, as 401.
        @Override
        public void onSessionInvited(boolean isSuccess) {
            if (!isSuccess) {
                notifyCall(401, "Send invitation error!");
            }
        }

        // Any reply other than accept tears down the AV call prepared for the invite, without
        // notifying the peer.
        @Override
        public void onSessionInvitedReply(InviteToJoinSessionReplyInfo replyInfo) {
            if(replyInfo != null) {
                mCallListener.onSessionInviteReply(replyInfo.uid, replyInfo.replyType);
                if (replyInfo.replyType.getVal()!=CallReplyType.Accept.getVal() && sessionDefaultFunctions!=null && sessionDefaultFunctions.size()>0){
                    for (int item : sessionDefaultFunctions){
                        if (item >=FunctionType.FUNCTION_TYPE_V_A_V_A.getVal() &&
                                item <=FunctionType.FUNCTION_TYPE_V_A_X_A.getVal()){
                            Log.D(TAG, "exitAVCall from onSessionInvitedReply");
                            exitAVCall(false);
                        }
                    }
                }
            } else {
                notifyCall(402, "Recv reply of invitation error!");
            }
        }

        // Each new user is added to the session. If an AV client exists, a connection is offered
        // to that user for each audio/video default function, and the listener is told about the
        // user.
        @Override
        public void onNewUser(SessionInfo info) {
            if(info != null && isRoomIdValid(info.roomId)) {
                for (String uid : info.otherIds) {
                    mSessionParams.setNewUser(uid);
                    if (sessionDefaultFunctions!=null && sessionDefaultFunctions.size()>0 && mARTCClient != null){
                        for (int item  : sessionDefaultFunctions){
                            if (item >=FunctionType.FUNCTION_TYPE_V_A_V_A.getVal() &&
                                    item <=FunctionType.FUNCTION_TYPE_V_A_X_A.getVal()){
                                FunctionType fun = FunctionBaseInfo.FunctionType.fromVal(item);
                                mARTCClient.createConnection(mSessionParams, fun, uid, null);
                                avCallStatus = AVCallStatus.AVCallConnecting;
                                notifyCall(203, null);
                            }
                        }
                    }
                    mCallListener.onSessionNewUser(uid);
                }
            } else {
                notifyCall(405, "New user error!");
            }
        }

        // Reports 120 on success and 403 on failure; no local state changes here.
        @Override
        public void onSessionExitCompleted(boolean isSuccess) {
            if(!isSuccess) {
                notifyCall(403, "Session exit error!");
            } else {
                notifyCall(120, "Session exit finished!");
            }
        }

        // The remote side closed the session, so it exits without notifying the peer.
        @Override
        public void onSessionExitEvent(SessionInfo info) {
            if(info != null && isRoomIdValid(info.roomId)) {
                Log.D(TAG, "exitSession from onSessionExitEvent");
                exitSession(false);
            } else {
                notifyCall(404, "Session exit info recv error!");
            }
        }

        // Exits without notifying the peer, then reports 121 with the first other user's id and
        // the exit type in the bundle.
        @Override
        public void onUserExitSessionEvent(SessionInfo info) {
            if(info != null && isRoomIdValid(info.roomId)) {
                Log.D(TAG, "exitSession from onUserExitSessionEvent");
                exitSession(false);
                Bundle bun = new Bundle();
                bun.putString("user", info.otherIds.get(0));
                bun.putInt("type", info.exitType);
                notifyCall(121, "User exit session!", bun);
            } else {
                notifyCall(404, "Session exit info recv error!");
            }
        }

        // Stores the call details for replyAVCall for every valid function type; only audio/video
        // types reach the listener.
        @Override
        public void onFunctionCall(FunctionCallInfo info) {
            if(info != null && isRoomIdValid(info.roomId)) {
                functionCallFunctionType = info.functionType;
                functionCallPeerId = info.peerId;
                functionCallSessionId = info.sessionId;
                if (info.functionType.getVal()>=FunctionType.FUNCTION_TYPE_V_A_V_A.getVal() && info.functionType.getVal()<=FunctionType.FUNCTION_TYPE_V_A_X_A.getVal()){
                    mCallListener.onFunctionCall(info.functionType, info.peerId);
                }
            } else {
                notifyCall(410, "Recv function call info error!");
            }
        }

        // A non-accept reply to an audio/video function tears down the local call; the listener
        // then gets every reply.
        @Override
        public void onFunctionCallReply(ReplyFunctionCallInfo info) {
            if(info != null && isRoomIdValid(info.roomId)) {
                if (info.functionId.getVal()>=FunctionType.FUNCTION_TYPE_V_A_V_A.getVal() && info.functionId.getVal()<=FunctionType.FUNCTION_TYPE_V_A_X_A.getVal() && info.reply.getVal()!=CallReplyType.Accept.getVal()){
                    Log.D(TAG, "exitAVCall from onFunctionCallReply");
                    exitAVCall(false);
                }
                mCallListener.onFunctionCallReply(info.functionId, info.reply, info.peerId);
            } else {
                notifyCall(411, "Recv function call reply error!");
            }
        }

        // Acts only when the exit matches the current AV client's session id. In make/join mode
        // the whole session ends, otherwise only the AV call. The listener is told in both cases.
        @Override
        public void onFunctionCallExit(FunctionCallInfo info) {
            if(info != null) {
                if (info.functionType.getVal()>=FunctionType.FUNCTION_TYPE_V_A_V_A.getVal() && info.functionType.getVal()<=FunctionType.FUNCTION_TYPE_V_A_X_A.getVal() && mARTCClient != null && info.sessionId.contentEquals(mARTCClient.sessionId)){
                    if (!isMakeJoinMode)
                    {
                        Log.D(TAG, "exitAVCall from onFunctionCallExit");
                        exitAVCall(false);
                    } else{
                        Log.D(TAG, "exitSession from onFunctionCallExit");
                        exitSession(false);
                    }
                }
                mCallListener.onFunctionCallExit(info.functionType, info.peerId);
            } else {
                notifyCall(412, "Recv function call exit error!");
            }
        }

        // Every error is reported. Code 208 also tears down the AV call, or the whole session in
        // make/join mode.
        @Override
        public void onError(int errCode, String msg) {
            notifyCall(errCode, msg);
            //208: release the call or the session
            if (errCode==208){
                if (!isMakeJoinMode){
                    Log.D(TAG, "exitAVCall from onError");
                    exitAVCall(false);
                } else{
                    Log.D(TAG, "exitSession from onError");
                    exitSession(false);
                }
            }
        }

        @Override
        public void onSessionDisconnect() {
            notifyCall(406, "Disconnect from server!");
        }
    };
    /**
     * Incoming invites overwrite the invite state and the session's default functions, which
     * reply() later uses to join.
     */
    private SessionInvitedHandler.InviteEvent inviteEvent = new SessionInvitedHandler.InviteEvent() {
        @Override
        public void onRecvInviteInfo(InviteToJoinSessionInfo info) {
            invitedRoomId = info.roomId;
            invitedPeerId = info.peerId;
            invitedRtoken = info.rtoken;
            sessionDefaultFunctions = info.defaultFunctions;
            if(inviteListener != null) {
                inviteListener.onSessionInvite(invitedPeerId,info.defaultFunctions);
            }
        }

        @Override
        public void onReply(boolean accepted) {
            if(inviteListener != null) {
                inviteListener.onReply(accepted);
            }
        }
    };
    /**
     * Message events are forwarded to the listener; a send failure is reported as 400.
     */
    private AliTextMessageClient.MessageEvents messageEvents = new AliTextMessageClient.MessageEvents() {
        @Override
        public void onReceiveMessage(TextMessage message) {
            mCallListener.onTextMessageReceive(message);
        }

        @Override
        public void onMessageSendError() {
            notifyCall(400, "Message send error!");
        }
    };

    //=========================handler signal from signal channel, and apply to webrtc==============================
    private AppRTCClient.AVRTCEvents mAVRTCEvents = new AppRTCClient.AVRTCEvents() {
        // The call is torn down first. Codes -614..-601 are recorded as protocol errors and
        // reported to the listener as -109, while other codes pass through unchanged.
        @Override
        public void onError(int code, String msg) {
            Log.D(TAG, "SignalEvent onError code=" + code + ";msg=" + msg);
            Log.D(TAG, "exitAVCall from mAVRTCEvents.onError");
            exitAVCall(true);
            if ((code >= -614)
                && (code <= -601)) {
                callProtocolErrorStatics(code, msg);
                notifyCall(-109, msg);
            } else {
                notifyCall(code, msg);
            }
        }

        // Marks the call connected. notifyCallConnectState clears both timeouts and reports 205,
        // which records ICE time, and then 100 is reported.
        @Override
        public void onConnected() {
            avCallStatus = AVCallStatus.AVCallConnected;
            notifyCallConnectState(205,
                "onIceConnected");
            notifyCall(100, "");
        }

        // Outside make/join mode it reports 207, which records exit time and submits statistics,
        // then ends the AV call. In make/join mode it ends the whole session instead.
        @Override
        public void onDisconnected() {
            if (!isMakeJoinMode){
                notifyCallConnectState(207, "onIceDisconnected");
                avCallStatus = AVCallStatus.AVCallDisconnected;
                Log.D(TAG, "exitAVCall from onDisconnected");
                exitAVCall(true);
            } else{
                Log.D(TAG, "exitSession from onDisconnected");
                exitSession(true);
            }
        }
    };

    /**
     * Encode and preview sizes for each profile. The defaults match P360_1 and are kept for an
     * unmatched profile. The fps is 15 for all five, and initPeerConnectionParams takes its
     * bitrate from AVParams rather than videoBitrate.
     */
    private class VideoParameters {
        int videoWidth;
        int videoHight;
        int previewVideoWidth;
        int previewVideoHight;
        int fps;
        int videoBitrate;

        public VideoParameters(ARTVCVideoProfile profile) {
            videoWidth = 480;
            videoHight = 360;
            previewVideoWidth = 640;
            previewVideoHight = 480;
            fps = 15;
            videoBitrate = 320;
            if (ARTVCVideoProfile.P360_1 == profile) {
                videoWidth = 480;
                videoHight = 360;
                previewVideoWidth = 640;
                previewVideoHight = 480;
                fps = 15;
                videoBitrate = 320;
            } else if (ARTVCVideoProfile.P360_2 == profile) {
                videoWidth = 640;
                videoHight = 360;
                previewVideoWidth = 640;
                previewVideoHight = 360;
                fps = 15;
                videoBitrate = 500;
            } else if (ARTVCVideoProfile.P480_1 == profile) {
                videoWidth = 640;
                videoHight = 480;
                previewVideoWidth = 640;
                previewVideoHight = 480;
                fps = 15;
                videoBitrate = 500;
            } else if (ARTVCVideoProfile.P540_1 == profile) {
                videoWidth = 960;
                videoHight = 540;
                previewVideoWidth = 960;
                previewVideoHight = 540;
                fps = 15;
                videoBitrate = 800;
            } else if (ARTVCVideoProfile.P720_1 == profile) {
                videoWidth = 1280;
                videoHight = 720;
                previewVideoWidth = 1280;
                previewVideoHight = 720;
                fps = 15;
                videoBitrate = 1200;
            }
        }
    }
}
