// Stand-in for the speech SDK's (NLS) client. No speech service is reachable from here: a posted
// text-to-speech request is answered, on another thread, with status 530 (service unavailable)
// and no audio, so the caller gives up on that text and goes on.
package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

public class NlsClient {
    public static final int STATUS_SERVICE_UNAVAILABLE = 530;

    private static boolean logOpen;
    private final NlsListener listener;
    private final NlsRequest request;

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
        return new NlsClient(listener, request);
    }

    public boolean PostTtsRequest(String text) {
        if (text == null || listener == null) {
            return false;
        }
        new Thread(() -> listener.onTtsResult(STATUS_SERVICE_UNAVAILABLE, null), "nls-tts").start();
        return true;
    }
}
