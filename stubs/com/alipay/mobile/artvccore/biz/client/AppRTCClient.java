// Stand-in for the ARTVC video call library's call-signalling client type (its internals are not
// served by any registry).
package com.alipay.mobile.artvccore.biz.client;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.List;

public interface AppRTCClient {
    /** The signalling facts of a call: the ICE servers, the role and the first offer. */
    class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;
        public final String clientId;
        public final String wssUrl;
        public final String wssPostUrl;
        public final SessionDescription offerSdp;
        public final List<IceCandidate> iceCandidates;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator, String clientId,
                                   String wssUrl, String wssPostUrl, SessionDescription offerSdp,
                                   List<IceCandidate> iceCandidates) {
            this.iceServers = iceServers;
            this.initiator = initiator;
            this.clientId = clientId;
            this.wssUrl = wssUrl;
            this.wssPostUrl = wssPostUrl;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }
    }

    interface AVRTCEvents {
        void onConnected();

        void onDisconnected();

        void onError(int code, String msg);
    }

    void createConnection(SessionParameters sessionParam, FunctionBaseInfo.FunctionType functionType, String peerId, String sessionId);

    void replyConnection(SessionParameters sessionParam, FunctionBaseInfo.FunctionType functionType, String peerId, String sessionId);

    void disconnect();

    void sendJoinCallAck();

    boolean isSignalParametersSetAlready();

    void switchSpeaker(boolean enable);

    void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler);

    void setMicMute(boolean enable);

    void sendOfferSdp(SessionDescription sdp);

    void sendAnswerSdp(SessionDescription sdp);

    void sendLocalIceCandidate(IceCandidate candidate);

    void sendLocalIceCandidateRemovals(IceCandidate[] candidates);
}
