// Stand-in for the speech SDK's (NLS) request settings: app key, credentials and the
// text-to-speech format, volume, speech and pitch rate, the recognition settings. The values are
// only kept.
package com.alibaba.idst.nls.internal.protocol;

/**
 * Only isTts and getAppKey read stored state back. initTts sets the flag but nothing clears it,
 * and authorize stores the key pair without checking it.
 */
public class NlsRequest {
    private final NlsRequestProto proto;
    private String appKey;
    private String accessKey;
    private String accessSecret;
    private boolean tts;
    private String ttsEncodeType;
    private int ttsVolume;
    private int ttsSpeechRate;
    private int ttsPitchRate;
    private String asrSc;
    private NlsRequestASR.mode asrResponseMode;

    public NlsRequest(NlsRequestProto proto) {
        this.proto = proto;
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void setAsr_sc(String asrSc) {
        this.asrSc = asrSc;
    }

    public void setAsrResposeMode(NlsRequestASR.mode mode) {
        this.asrResponseMode = mode;
    }

    public void initTts() {
        tts = true;
    }

    public void authorize(String accessKey, String accessSecret) {
        this.accessKey = accessKey;
        this.accessSecret = accessSecret;
    }

    public void setTtsEncodeType(String type) {
        this.ttsEncodeType = type;
    }

    public void setTtsVolume(int volume) {
        this.ttsVolume = volume;
    }

    public void setTtsSpeechRate(int rate) {
        this.ttsSpeechRate = rate;
    }

    public void setTtsPitchRate(int rate) {
        this.ttsPitchRate = rate;
    }

    public boolean isTts() {
        return tts;
    }

    public String getAppKey() {
        return appKey;
    }
}
