/*
 * Result of joining an audio/video call. Alongside ids, token and config, it holds WebRTC objects:
 * the offer SessionDescription, ICE candidates, and separate STUN and TURN IceServer lists.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class JoinAVCallRespInfo {
    public String peerId;
    public String roomId;
    public String token;
    /**
     * Boxed Integer, so callMode can be null when no mode was set, unlike a primitive int.
     */
    public Integer callMode;
    public String config;

    public SessionDescription offerSdp;
    public List<IceCandidate> iceCandidates;

    public List<PeerConnection.IceServer> stunServers;
    public List<PeerConnection.IceServer> turnServers;

    public String msg;

    public JoinAVCallRespInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
