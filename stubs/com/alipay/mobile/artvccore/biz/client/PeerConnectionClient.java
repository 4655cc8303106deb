// Stand-in for the ARTVC video call library's WebRTC peer connection client (the library's native
// media engine is not part of this build and no registry serves it). It keeps the call's setup and
// state; as there is no media engine, creating an offer or answer reports a peer connection error
// to the caller, and closing reports the connection closed.
package com.alipay.mobile.artvccore.biz.client;

import android.content.Context;
import android.util.Log;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

import java.util.ArrayList;
import java.util.List;

public class PeerConnectionClient {
    private static final String TAG = "PeerConnectionClient";
    static final String NO_ENGINE = "WebRTC media engine is not available";

    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onPeerConnectionError(String description);
    }

    public static class PeerConnectionParameters {
        public final boolean loopback;
        public final boolean tracing;
        public final int previewWidth;
        public final int previewHeight;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean useOpenSLES;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean enableLevelControl;
        public final boolean videoSend;
        public final boolean videoRecv;
        public final boolean audioSend;
        public final boolean audioRecv;
        public final boolean useFrontCamera;
        private int logLevel;

        public PeerConnectionParameters(boolean loopback, boolean tracing, int previewWidth, int previewHeight,
                                        int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate,
                                        String videoCodec, boolean videoCodecHwAcceleration, int audioStartBitrate,
                                        String audioCodec, boolean noAudioProcessing, boolean aecDump,
                                        boolean useOpenSLES, boolean disableBuiltInAEC, boolean disableBuiltInAGC,
                                        boolean disableBuiltInNS, boolean enableLevelControl, boolean videoSend,
                                        boolean videoRecv, boolean audioSend, boolean audioRecv, boolean useFrontCamera) {
            this.loopback = loopback;
            this.tracing = tracing;
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.enableLevelControl = enableLevelControl;
            this.videoSend = videoSend;
            this.videoRecv = videoRecv;
            this.audioSend = audioSend;
            this.audioRecv = audioRecv;
            this.useFrontCamera = useFrontCamera;
        }

        public void setLogLevel(int logLevel) {
            this.logLevel = logLevel;
        }

        @Override
        public String toString() {
            return "PeerConnectionParameters{preview=" + previewWidth + "x" + previewHeight + ", video=" + videoWidth
                    + "x" + videoHeight + "@" + videoFps + ", maxBitrate=" + videoMaxBitrate + ", videoCodec=" + videoCodec
                    + ", audioBitrate=" + audioStartBitrate + ", audioCodec=" + audioCodec + ", send=" + videoSend + "/"
                    + audioSend + ", recv=" + videoRecv + "/" + audioRecv + ", front=" + useFrontCamera
                    + ", logLevel=" + logLevel + "}";
        }
    }

    private static final PeerConnectionClient INSTANCE = new PeerConnectionClient();

    private PeerConnectionParameters parameters;
    private PeerConnectionEvents events;
    private VideoCapturer videoCapturer;
    private List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
    private SessionDescription remoteDescription;
    private boolean audioEnabled = true;
    private boolean videoSourceStopped;
    private boolean created;

    public static PeerConnectionClient getInstance() {
        return INSTANCE;
    }

    public void createPeerConnectionFactory(Context context, PeerConnectionParameters parameters, PeerConnectionEvents events) {
        this.parameters = parameters;
        this.events = events;
    }

    public void createPeerConnection(EglBase.Context renderEGLContext, VideoRenderer.Callbacks localRender,
                                     VideoRenderer.Callbacks remoteRender, VideoCapturer videoCapturer,
                                     List<PeerConnection.IceServer> iceServers) {
        this.videoCapturer = videoCapturer;
        setPeerConnectionConfigration(iceServers);
        created = true;
        Log.d(TAG, "peer connection set up with " + parameters);
    }

    public void setPeerConnectionConfigration(List<PeerConnection.IceServer> servers) {
        iceServers = servers == null ? new ArrayList<PeerConnection.IceServer>() : new ArrayList<PeerConnection.IceServer>(servers);
    }

    public void createOffer() {
        reportError();
    }

    public void createAnswer() {
        reportError();
    }

    public void setRemoteDescription(SessionDescription sdp) {
        remoteDescription = sdp;
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (candidate != null) {
            remoteCandidates.add(candidate);
        }
    }

    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
        if (candidates == null) {
            return;
        }
        for (IceCandidate candidate : candidates) {
            remoteCandidates.remove(candidate);
        }
    }

    public void setAudioEnabled(boolean enable) {
        audioEnabled = enable;
    }

    public void setVideoMaxBitrate(Integer maxBitrateKbps) {
        Log.d(TAG, "video max bitrate " + maxBitrateKbps + " kbps");
    }

    public void enableStatsEvents(boolean enable, int periodMs) {
        Log.d(TAG, "stats events " + enable + " every " + periodMs + " ms");
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).switchCamera(handler);
        } else if (handler != null) {
            handler.onCameraSwitchError("No camera capturer.");
        }
    }

    public void stopVideoSource() {
        videoSourceStopped = true;
    }

    public void startVideoSource() {
        videoSourceStopped = false;
    }

    public void close() {
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        remoteCandidates.clear();
        remoteDescription = null;
        boolean wasCreated = created;
        created = false;
        PeerConnectionEvents listener = events;
        events = null;
        if (wasCreated && listener != null) {
            listener.onPeerConnectionClosed();
        }
    }

    private void reportError() {
        Log.w(TAG, NO_ENGINE);
        if (events != null) {
            events.onPeerConnectionError(NO_ENGINE);
        }
    }
}
