/*
 * Holds the audio sample rate and a check flag, starting from WebRTC's default sample rate.
 * parseConfig applies the plain config number first and the pipe-separated curMac segments second,
 * so a rate given in curMac wins. checkAudioSampleRateSwitch reports whether the flag is exactly
 * 1.
 */
package com.alipay.mobile.artvccore.biz.config.item;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.taobao.verify.Verifier;

import org.webrtc.voiceengine.WebRtcAudioUtils;

public class AudioDevConfig {

    private static final String TAG = "AudioDevConfig";

    @JSONField(name = "asr")
    public int auidoSampleRate;

    @JSONField(name = "csr")
    public int checkSampleRate;

    public AudioDevConfig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.auidoSampleRate = WebRtcAudioUtils.getDefaultSampleRateHz();
        this.checkSampleRate = 0;
    }

    /*
     * @param curMac 以"|"分隔的配置字符串，优先于config
     * @param config 采样率配置
     */
    public void parseConfig(String curMac, String config) {
        try {
            if (!TextUtils.isEmpty(config)) {
                // A non-numeric config throws here, which skips the curMac step entirely and
                // leaves both fields as they were.
                auidoSampleRate = Integer.parseInt(config);
            }

            if (!TextUtils.isEmpty(curMac)) {
                if (curMac.contains("|")) {
                    // Segment 0 is skipped. For "m|16000|1" the rate becomes 16000, overriding the
                    // value parsed from config, and checkSampleRate becomes 1.
                    String[] macConfig = curMac.split("\\|");
                    int count = macConfig.length;

                    if (count > 1) {
                        if (!TextUtils.isEmpty(macConfig[1])) {
                            auidoSampleRate = Integer.parseInt(macConfig[1]);
                        }
                    }

                    if (count > 2) {
                        if (!TextUtils.isEmpty(macConfig[2])) {
                            checkSampleRate = Integer.parseInt(macConfig[2]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.E(TAG, e, "parseConfig error");
        }

        Log.D(TAG, "parseConfig config=auidoSampleRate:" + auidoSampleRate + ", checkSampleRate:" + checkSampleRate);
    }

    public boolean checkAudioSampleRateSwitch(){
        return checkSampleRate == 1;
    }
}
