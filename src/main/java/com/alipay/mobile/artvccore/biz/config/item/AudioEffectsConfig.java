/*
 * Holds four audio-processing flags, all defaulting to 1, that a pipe-separated string can
 * override in place. The getters treat exactly 1 as enabled and any other number, such as 0 or 2,
 * as disabled. parseConfig logs the resulting state through toString.
 */
package com.alipay.mobile.artvccore.biz.config.item;

import android.text.TextUtils;

import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.taobao.verify.Verifier;

public class AudioEffectsConfig {

    private static final String TAG = "AudioEffectsConfig";

    public int aecSwitch;

    public int agcSwitch;

    public int nsSwitch;

    public int agcPlaysSwitch;

    public AudioEffectsConfig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        aecSwitch = 1;
        agcSwitch = 1;
        nsSwitch = 1;
        agcPlaysSwitch = 1;
    }

    /*
     * @param curMac 以"|"分隔的配置字符串
     */
    public void parseConfig(String curMac) {
        try {
            if (!TextUtils.isEmpty(curMac)) {
                // Without a pipe the string is ignored, even if it holds a single number.
                if (curMac.contains("|")) {
                    // Segments 1 to 4 map to aecSwitch, agcSwitch, nsSwitch and agcPlaysSwitch,
                    // and segment 0 is not read. Parsing runs left to right, so for "m|0|abc|0"
                    // aecSwitch becomes 0, then the bad agc value throws, and nsSwitch keeps its
                    // default of 1.
                    String[] macConfig = curMac.split("\\|");
                    int count = macConfig.length;

                    if (count > 1) {
                        if (!TextUtils.isEmpty(macConfig[1])) {
                            aecSwitch = Integer.parseInt(macConfig[1]);
                        }
                    }

                    if (count > 2) {
                        if (!TextUtils.isEmpty(macConfig[2])) {
                            agcSwitch = Integer.parseInt(macConfig[2]);
                        }
                    }

                    if (count > 3) {
                        if (!TextUtils.isEmpty(macConfig[3])) {
                            nsSwitch = Integer.parseInt(macConfig[3]);
                        }
                    }

                    if (count > 4) {
                        if (!TextUtils.isEmpty(macConfig[4])) {
                            agcPlaysSwitch = Integer.parseInt(macConfig[4]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.E(TAG, e, "parseConfig error");
        }

        // Runs whether or not parsing failed, so the log shows the values actually kept.
        Log.D(TAG, "parseConfig config=" + toString());
    }

    public boolean getAudioAECSwitch(){
        return aecSwitch == 1;
    }

    public boolean getAudioAGCSwitch(){
        return agcSwitch == 1;
    }

    public boolean getAudioNSSwitch(){
        return nsSwitch == 1;
    }

    public boolean getAudioPlayAGCSwitch(){
        return agcPlaysSwitch == 1;
    }

    @Override
    public String toString() {
        return "AudioEffectsConfig" +
                "{" +
                "aecSwitch=" + aecSwitch +
                ", agcSwitch=" + agcSwitch +
                ", nsSwitch=" + nsSwitch +
                ", agcPlaysSwitch=" + agcPlaysSwitch +
                '}';
    }
}
