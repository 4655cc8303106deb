/*
 * Holds two camera flags, captureToTexture and useCamera2, both defaulting to 1. parseConfig first
 * applies the plain config number to captureToTexture, then overrides from the pipe-separated
 * curMac. Segment 1 of curMac again targets captureToTexture, and segment 2 targets useCamera2.
 */
package com.alipay.mobile.artvccore.biz.config.item;

import android.text.TextUtils;

import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.taobao.verify.Verifier;

public class CameraDeviceConfig {

    private static final String TAG = "CameraDeviceConfig";

    public int captureToTexture;

    public int useCamera2;

    public CameraDeviceConfig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.captureToTexture = 1; //默认全开
        this.useCamera2 = 1;       //默认全开
    }

    /*
     * @param curMac 以"|"分隔的配置字符串，优先于config
     * @param config captureToTexture配置
     */
    public void parseConfig(String curMac, String config) {
        try {
            if (!TextUtils.isEmpty(config)) {
                // If config is not a number, the exception skips the curMac step, so both fields
                // keep their earlier values.
                captureToTexture = Integer.parseInt(config);
            }

            if (!TextUtils.isEmpty(curMac)) {
                if (curMac.contains("|")) {
                    // For "m||0", captureToTexture keeps the config value because segment 1 is
                    // empty, and useCamera2 becomes 0.
                    String[] macConfig = curMac.split("\\|");
                    int count = macConfig.length;

                    if (count > 1) {
                        if (!TextUtils.isEmpty(macConfig[1])) {
                            captureToTexture = Integer.parseInt(macConfig[1]);
                        }
                    }

                    if (count > 2) {
                        if (!TextUtils.isEmpty(macConfig[2])) {
                            useCamera2 = Integer.parseInt(macConfig[2]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.E(TAG, e, "parseConfig error");
        }

        Log.D(TAG, "parseConfig config=" + toString());
    }

    /**
     * Only 1 counts as on here; captureToTexture has no such accessor and is read as a raw int.
     */
    public boolean checkUseCamera2() {
       return useCamera2 == 1;
    }

    @Override
    public String toString() {
        return "CameraDeviceConfig{" +
                "captureToTexture='" + captureToTexture + '\'' +
                "useCamera2='" + useCamera2 + '\'' +
                '}';
    }
}
