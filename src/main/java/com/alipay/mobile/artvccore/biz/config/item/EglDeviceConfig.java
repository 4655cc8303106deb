/*
 * Holds two private EGL flags, both defaulting to 1, read only through checkEglReleaseThread and
 * checkEglDestroyContext. Each accessor returns true only for exactly 1. parseConfig overrides the
 * flags from segments 1 and 2 of a pipe-separated string and leaves a flag unchanged when its
 * segment is missing or empty.
 */
package com.alipay.mobile.artvccore.biz.config.item;

import android.text.TextUtils;

import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.taobao.verify.Verifier;

public class EglDeviceConfig {

    private static final String TAG = "EglDeviceConfig";

    private int eglReleaseThread;

    private int eglDestroyContext;

    public EglDeviceConfig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        eglReleaseThread = 1;   //默认全开
        eglDestroyContext = 1;  //默认全开
    }

    /**
     * @param config 当前设备eglDeviceConfig
     */
    public void parseConfig(String config) {
        try {
            if (!TextUtils.isEmpty(config)) {
                if (config.contains("|")) {
                    // For "m|0" the split gives two parts, so only eglReleaseThread changes, to 0.
                    // For "m|0|x" it is also set to 0 before the bad second value throws and is
                    // logged.
                    String[] macConfig = config.split("\\|");
                    int count = macConfig.length;

                    if (count > 1) {
                        if (!TextUtils.isEmpty(macConfig[1])) {
                            eglReleaseThread = Integer.parseInt(macConfig[1]);
                        }
                    }

                    if (count > 2) {
                        if (!TextUtils.isEmpty(macConfig[2])) {
                            eglDestroyContext = Integer.parseInt(macConfig[2]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.E(TAG, e, "parseConfig error");
        }

        Log.D(TAG, "parseConfig EglDeviceConfig=" + toString());
    }

    public boolean checkEglReleaseThread() {
        return eglReleaseThread == 1;
    }

    public boolean checkEglDestroyContext() {
        return eglDestroyContext == 1;
    }

    @Override
    public String toString() {
        return "EglDeviceConfig{" +
                "eglReleaseThread=" + eglReleaseThread +
                ", eglDestroyContext=" + eglDestroyContext +
                '}';
    }
}
