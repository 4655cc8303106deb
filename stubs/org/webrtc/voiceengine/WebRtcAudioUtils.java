// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): audio settings: the default sample rate and the
// AGC switches for recorded and played PCM data.
package org.webrtc.voiceengine;

public final class WebRtcAudioUtils {
    private static final int DEFAULT_SAMPLE_RATE_HZ = 16000;
    private static volatile boolean recordPcmDataAGC;
    private static volatile boolean playPcmDataAGC;

    public static int getDefaultSampleRateHz() {
        return DEFAULT_SAMPLE_RATE_HZ;
    }

    public static void setRecordPcmDataAGC(boolean enable) {
        recordPcmDataAGC = enable;
    }

    public static void setPlayPcmDataAGC(boolean enable) {
        playPcmDataAGC = enable;
    }
}
