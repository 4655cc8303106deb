/*
 * Wraps the PeerConnectionClient instance for one call. The constructor creates the peer
 * connection factory, then an optional video capturer, then the peer connection, and then starts a
 * background microphone check. The public methods pass signalling steps (offer, answer, remote
 * description, ICE candidates), ICE server setup, audio and bitrate settings, stats, pausing and
 * resuming the video source, and close straight to that client. Capturer choice reads the common
 * config: a configured video file comes first; otherwise Camera2 or Camera1 is picked by device
 * support, and the camera is chosen by the front/back preference in the parameters, with the other
 * facing as a fallback.
 */
package com.alipay.mobile.artvccore.biz.handler;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.client.PeerConnectionClient;
import com.alipay.mobile.artvccore.biz.config.ConfigMgr;
import com.alipay.mobile.artvccore.biz.utils.ContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DeviceWrapper;
import org.webrtc.EglBase;
import org.webrtc.FileVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

/**
 * @ClassName: PeerConnectionHandler
 * @Description: PeerConnection处理类
 */

public class PeerConnectionHandler {

    private final String TAG = PeerConnectionHandler.class.getSimpleName();

    private Context mContext;
    private EglBase mRootEglBase;
    /**
     * Parameters given at construction; videoSend, useFrontCamera and videoMaxBitrate are read
     * later by capture setup and setVideoMaxBitrate, and no method replaces this object.
     */
    private PeerConnectionClient.PeerConnectionParameters mPeerParams;
    private VideoRenderer.Callbacks mLocalRenderer;
    private VideoRenderer.Callbacks mRemoteRenderer;
    private PeerConnectionClient.PeerConnectionEvents mPeerConnectionEvents;
    /**
     * Obtained from PeerConnectionClient.getInstance(); every public method of this class
     * delegates to it.
     */
    private PeerConnectionClient mPeerClient;

    public PeerConnectionHandler(Context context,
                                 EglBase rootEglBase,
                                 PeerConnectionClient.PeerConnectionParameters peerParams,
                                 VideoRenderer.Callbacks localRenderer,
                                 VideoRenderer.Callbacks remoteRenderer,
                                 PeerConnectionClient.PeerConnectionEvents peerConnectionEvents) {

        this.mContext = context;
        this.mRootEglBase = rootEglBase;
        this.mPeerParams = peerParams;
        this.mLocalRenderer = localRenderer;
        this.mRemoteRenderer = remoteRenderer;
        this.mPeerConnectionEvents = peerConnectionEvents;

        // The factory is created before createPeerConnection below, which builds the connection on
        // it, so this order inside the constructor has to be kept.
        mPeerClient = PeerConnectionClient.getInstance();
        // 初始化PeerConnectionFactory
        mPeerClient.createPeerConnectionFactory(context, this.mPeerParams, this.mPeerConnectionEvents);

        // 创建VideoCapturer
        VideoCapturer videoCapturer = null;
        // With videoSend false the capturer stays null, and null is what createPeerConnection
        // receives.
        if (peerParams.videoSend) {
            videoCapturer = createVideoCapturer();
        }

        // The connection starts with an empty ICE server list; servers are supplied afterwards
        // through setICEServers.
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();

        // 创建PeerConnection
        mPeerClient.createPeerConnection(mRootEglBase.getEglBaseContext(),
                mLocalRenderer, mRemoteRenderer,
                videoCapturer, iceServers);

        // The microphone test starts recording and blocks on a read, so it runs on its own thread
        // named artvc_audio_check and the constructor returns without waiting; its outcome only
        // reaches the log.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                createAudioRecorder();
            }
        }, "artvc_audio_check");

        thread.start();
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        mPeerClient.switchCamera(handler);
    }

    public void setAudioEnable(boolean enable) {
        mPeerClient.setAudioEnabled(enable);
    }

    /**
     * Supplies the ICE servers that the constructor left empty.
     */
    public void setICEServers(List<PeerConnection.IceServer> iceServers) {
        mPeerClient.setPeerConnectionConfigration(iceServers);
    }

    public void createOffer() {
        mPeerClient.createOffer();
    }

    public void createAnswer() {
        mPeerClient.createAnswer();
    }

    public void setRemoteDescription(SessionDescription sdp) {
        mPeerClient.setRemoteDescription(sdp);
    }

    public void addRemoteCandidate(IceCandidate candidate) {
        mPeerClient.addRemoteIceCandidate(candidate);
    }

    public void removeRemoteCandidates(IceCandidate[] candidates) {
        mPeerClient.removeRemoteIceCandidates(candidates);
    }

    /**
     * Uses the videoMaxBitrate from the construction-time parameters, so the value applied is the
     * one fixed when the handler was built.
     */
    public void setVideoMaxBitrate() {
        mPeerClient.setVideoMaxBitrate(mPeerParams.videoMaxBitrate);
    }

    /**
     * Turns stats events on with the period read from the common config at the time of this call.
     */
    public void setStatsReportEnable() {
        mPeerClient.enableStatsEvents(true, ConfigMgr.getInstance().getCommonConfig().artvcConfig.statPeriod);
    }

    public void close() {
        mPeerClient.close();
    }

    /**
     * 是否支持Camera2及captureToTexture
     */
    private boolean useCamera2() {
        // Camera2 is chosen only when the device supports it and capture to texture is also
        // available; otherwise createVideoCapturer goes to the Camera1 branch.
        return DeviceWrapper.useCamera2(mContext) && captureToTexture();
    }

    private boolean captureToTexture() {
        return DeviceWrapper.checkCaptureToTexture();
    }

    /**
     * Chooses the capture source in priority order: a configured video file, then Camera2, then
     * Camera1; the result is null when the file cannot be opened or no camera yields a capturer.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
        // A non-null videoFileAsCamera path makes the file the video source, and no camera is
        // tried.
        String videoFileAsCamera = ConfigMgr.getInstance().getCommonConfig().artvcConfig.videoFileAsCamera;
        if (videoFileAsCamera != null) {
            try {
                videoCapturer = new FileVideoCapturer(videoFileAsCamera);
            } catch (IOException e) {
                // A file that cannot be opened gives no video at all, with no fallback to a camera;
                // the error is logged.
                Log.D(TAG, "createVideoCapturer failed to open video file: " + e.getMessage());
                return videoCapturer;
            }
        } else if (useCamera2()) {
            if (!captureToTexture()) {
                return videoCapturer;
            } else {
                Log.D(TAG, "createVideoCapturer using camera2 API.");
                videoCapturer = createCameraCapturer(new Camera2Enumerator(mContext));
            }
        } else {
            Log.D(TAG, "createVideoCapturer using camera1 API.");
            // The texture capability is handed to the Camera1 enumerator as a setting, while the
            // Camera2 path requires it.
            videoCapturer = createCameraCapturer(new Camera1Enumerator(captureToTexture()));
        }

        if (videoCapturer == null) {
            return videoCapturer;
        } else {
            return videoCapturer;
        }
    }

    /**
     * Test recording that checks the microphone can be opened and read; it runs only below Android
     * M and only when the config switch is on, and a failure is only logged, never reported to
     * callers.
     */
    private void createAudioRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }

        if (!getPermissionCheckSwitch()) {
            // 无需录音权限检测，返回
            return;
        }

        AudioManager am = (AudioManager) ContextUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The same sample rate sizes the buffer and configures the test recorder.
        int sampleRate = DeviceWrapper.getAudioSampleRateLevel(am);
        // Short buffer size recording negotiation.
        int minBufSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize reports failure as an error code instead of a size, so the test stops
        // here rather than building a recorder with an invalid buffer.
        if (minBufSize == AudioRecord.ERROR || minBufSize == AudioRecord.ERROR_BAD_VALUE) {
            Log.D(TAG, "AudioRecord getMinBufferSize failed: " + minBufSize);
            return;
        }

        AudioRecord audioRecorder = null;
        boolean res = true;
        String errorMsg = "Init audioRecorder error";

        try {
                // Short test recording to check that the microphone can be opened.
                audioRecorder = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                        sampleRate,
                        AudioFormat.CHANNEL_IN_MONO,  AudioFormat.ENCODING_PCM_16BIT,
                        2 * minBufSize); // 选择单通道，非立体声录制

                // Recorder and read buffer both use twice the minimum size; for example, a minimum
                // of 1280 bytes gives a 2560-byte buffer, and one read asks for up to 2560 bytes.
                byte[] buffers = new byte[2 * minBufSize];
                if (audioRecorder == null || audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    errorMsg = "Init audioRecorder error";
                    res = false;
                } else {
                    audioRecorder.startRecording();

                    int ret = 0;
                    // One read; zero or a negative error code marks the microphone as unusable,
                    // and that code goes into the logged message.
                    ret = audioRecorder.read(buffers, 0, buffers.length);
                    if (ret <= 0) {
                        errorMsg = "Init audioRecorder error code=" + ret;
                        res = false;
                    }
                }

        } catch (Exception e) {
            // Any exception, for example from the constructor or startRecording, counts as
            // failure, and its message replaces errorMsg.
            res = false;
            Log.D(TAG, e.getMessage());
            errorMsg = e.getMessage();
        } finally {
            // Release runs on every path once a recorder exists, including after an exception, so
            // the test does not keep the microphone.
            if (audioRecorder != null) {
                audioRecorder.release();
            }
        }

        if (!res) {
            Log.D(TAG, "AudioRecord init failed by " + errorMsg);
        }
    }

    private boolean getPermissionCheckSwitch() {
        // The check is on only when permissionCheckSwitch equals 1; any other value turns it off.
        return (ConfigMgr.getInstance().getCommonConfig().artvcConfig.permissionCheckSwitch == 1);
    }

    /**
     * Searches the enumerator's devices in two passes, the preferred facing first and then the
     * other, and returns the first non-null capturer; with no devices, or when every
     * createCapturer returns null, the result is null.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // With useFrontCamera true, front cameras are tried before all others; with false, the
        // else branch tries non-front cameras first and front ones second.
        if (mPeerParams.useFrontCamera) {
            // First, try to find front facing camera
            Log.D(TAG, "Looking for front facing cameras.");
            for (final String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    Log.D(TAG, "Creating front facing camera capturer.");
                    // The events handler only logs errors, the first frame and closing, each with
                    // the device name; disconnect, freeze and opening events do nothing.
                    VideoCapturer videoCapturer = enumerator.createCapturer(deviceName,
                            new CameraVideoCapturer.CameraEventsHandler() {
                        @Override
                        public void onCameraError(String s) {
                            Log.D(TAG, "Creating front facing camera onCameraError deviceName=" + deviceName + ";msg=" + s);
                        }

                        @Override
                        public void onCameraDisconnected() {}

                        @Override
                        public void onCameraFreezed(String s) {}

                        @Override
                        public void onCameraOpening(String s) {}

                        @Override
                        public void onFirstFrameAvailable() {
                            Log.D(TAG, "Creating front facing camera onFirstFrameAvailable deviceName=" + deviceName);
                        }

                        @Override
                        public void onCameraClosed() {
                            Log.D(TAG, "Creating front facing camera onCameraClosed deviceName=" + deviceName);
                        }
                    });

                    // A null capturer moves the loop on to the next matching device instead of
                    // ending the search.
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }

            // Front facing camera not found, try something else
            Log.D(TAG, "Looking for other cameras.");
            for (final String deviceName : deviceNames) {
                // Any device for which isFrontFacing is false is tried in this pass.
                if (!enumerator.isFrontFacing(deviceName)) {
                    Log.D(TAG, "Creating other camera capturer.");
                    VideoCapturer videoCapturer = enumerator.createCapturer(deviceName,
                            new CameraVideoCapturer.CameraEventsHandler() {
                        @Override
                        public void onCameraError(String s) {
                            Log.D(TAG, "Creating back facing camera onCameraError deviceName=" + deviceName + ";msg=" + s);
                        }

                        @Override
                        public void onCameraDisconnected() {}

                        @Override
                        public void onCameraFreezed(String s) {}

                        @Override
                        public void onCameraOpening(String s) {}

                        @Override
                        public void onFirstFrameAvailable() {
                            Log.D(TAG, "Creating back facing camera onFirstFrameAvailable deviceName=" + deviceName);
                        }

                        @Override
                        public void onCameraClosed() {
                            Log.D(TAG, "Creating back facing camera onCameraClosed deviceName=" + deviceName);
                        }
                    });

                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        } else {
            // First, try find back facing camera
            Log.D(TAG, "Looking for back facing camera.");
            // Same handler set as the front-first branch, with log messages labelled by facing.
            for (final String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    Log.D(TAG, "Creating other camera capturer.");
                    VideoCapturer videoCapturer = enumerator.createCapturer(deviceName,
                            new CameraVideoCapturer.CameraEventsHandler() {
                        @Override
                        public void onCameraError(String s) {
                            Log.D(TAG, "Creating back facing camera onCameraError deviceName=" + deviceName + ";msg=" + s);
                        }

                        @Override
                        public void onCameraDisconnected() {}

                        @Override
                        public void onCameraFreezed(String s) {}

                        @Override
                        public void onCameraOpening(String s) {}

                        @Override
                        public void onFirstFrameAvailable() {
                            Log.D(TAG, "Creating back facing camera onFirstFrameAvailable deviceName=" + deviceName);
                        }

                        @Override
                        public void onCameraClosed() {
                            Log.D(TAG, "Creating back facing camera onCameraClosed deviceName=" + deviceName);
                        }
                    });

                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }

            // Back facing camera not found, try something else
            Log.D(TAG, "Looking for front facing cameras.");
            for (final String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    Log.D(TAG, "Creating front facing camera capturer.");
                    VideoCapturer videoCapturer = enumerator.createCapturer(deviceName,
                            new CameraVideoCapturer.CameraEventsHandler() {
                        @Override
                        public void onCameraError(String s) {
                            Log.D(TAG, "Creating front facing camera onCameraError deviceName=" + deviceName + ";msg=" + s);
                        }

                        @Override
                        public void onCameraDisconnected() {}

                        @Override
                        public void onCameraFreezed(String s) {}

                        @Override
                        public void onCameraOpening(String s) {}

                        @Override
                        public void onFirstFrameAvailable() {
                            Log.D(TAG, "Creating front facing camera onFirstFrameAvailable deviceName=" + deviceName);
                        }

                        @Override
                        public void onCameraClosed() {
                            Log.D(TAG, "Creating front facing camera onCameraClosed deviceName=" + deviceName);
                        }
                    });

                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }

        // Reached only when both passes produce no capturer.
        return null;
    }

    /**
     * Stops the video source while paused; onResume starts it again.
     */
    public void onPause() {
        mPeerClient.stopVideoSource();
    }

    public void onResume() {
        mPeerClient.startVideoSource();
    }

}
