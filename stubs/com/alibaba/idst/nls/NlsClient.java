// Stand-in for the speech SDK's (NLS) client. No speech service is reachable from here: a posted
// text-to-speech request is answered, on another thread, with status 530 (service unavailable)
// and no audio, so the caller gives up on that text and goes on. Speech recognition likewise: a
// started recognition is answered with status 530 and no result.
package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

public class NlsClient {
    public static final int STATUS_SERVICE_UNAVAILABLE = 530;

    private static boolean logOpen;
    private final NlsListener listener;
    private final NlsRequest request;
    private StageListener stageListener;
    private int maxRecordTime;
    private int maxStallTime;
    private int minRecordTime;
    private boolean recordAutoStop;
    private int minVoiceValueInterval;

    private NlsClient(NlsListener listener, NlsRequest request) {
        this.listener = listener;
        this.request = request;
    }

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static void configure(Context context) {
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        NlsClient client = new NlsClient(listener, request);
        client.stageListener = stageListener;
        return client;
    }

    public void setMaxRecordTime(int millis) {
        maxRecordTime = millis;
    }

    public void setMaxStallTime(int millis) {
        maxStallTime = millis;
    }

    public void setMinRecordTime(int millis) {
        minRecordTime = millis;
    }

    public void setRecordAutoStop(boolean autoStop) {
        recordAutoStop = autoStop;
    }

    public void setMinVoiceValueInterval(int millis) {
        minVoiceValueInterval = millis;
    }

    /** Starts a recognition: with no speech service it ends at once with status 530. */
    public boolean start() {
        if (stageListener != null) {
            stageListener.onStartRecognizing(this);
        }
        if (listener != null) {
            new Thread(() -> listener.onRecognizingResult(STATUS_SERVICE_UNAVAILABLE, null), "nls-asr").start();
        }
        return true;
    }

    public void stop() {
        if (stageListener != null) {
            stageListener.onStopRecognizing(this);
        }
    }

    public boolean PostTtsRequest(String text) {
        if (text == null || listener == null) {
            return false;
        }
        new Thread(() -> listener.onTtsResult(STATUS_SERVICE_UNAVAILABLE, null), "nls-tts").start();
        return true;
    }
}
