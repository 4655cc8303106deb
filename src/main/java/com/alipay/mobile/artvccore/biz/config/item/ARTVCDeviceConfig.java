/*
 * Holds the codec choices for the current device and can overwrite them from a pipe-separated
 * string. parseConfig changes the instance passed in and returns that same instance. A field whose
 * segment is missing, empty or unparseable keeps its earlier value.
 */
package com.alipay.mobile.artvccore.biz.config.item;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.taobao.verify.Verifier;

public class ARTVCDeviceConfig {

    private static final String TAG = "ARTVCDeviceConfig";

    @JSONField(name = "vcodec")
    public String videoCodec;

    @JSONField(name = "acodec")
    public String audioCodec;

    @JSONField(name = "dhwd")
    public int disableH264;

    public ARTVCDeviceConfig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.videoCodec = "VP8"; // 默认配置为VP8
        this.audioCodec = "opus";
        this.disableH264 = 0;
    }

    /**
     * @param dftConfig 被更新并返回的配置
     * @param config    以"|"分隔的配置字符串
     */
    public static ARTVCDeviceConfig parseConfig(ARTVCDeviceConfig dftConfig, String config) {
        try {
            if (!TextUtils.isEmpty(config)) {
                // A non-empty string without any pipe is ignored entirely.
                if (config.contains("|")) {
                    // Segment 0 is never read; segments 1, 2 and 3 feed videoCodec, audioCodec and
                    // disableH264. For "x|H264||1" the split gives four parts, so videoCodec
                    // becomes H264, audioCodec stays opus because its part is empty, and
                    // disableH264 becomes 1. String.split drops trailing empty parts, so "x|H264|"
                    // gives only two.
                    String[] macConfig = config.split("\\|");
                    int count = macConfig.length;

                    if (count > 1) {
                        if (!TextUtils.isEmpty(macConfig[1])) {
                            dftConfig.videoCodec = macConfig[1];
                        }
                    }

                    if (count > 2) {
                        if (!TextUtils.isEmpty(macConfig[2])) {
                            dftConfig.audioCodec = macConfig[2];
                        }
                    }

                    if (count > 3) {
                        if (!TextUtils.isEmpty(macConfig[3])) {
                            // A non-numeric value throws here, and the catch keeps the codec names
                            // already assigned above.
                            dftConfig.disableH264 = Integer.parseInt(macConfig[3]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.E(TAG, e, "parseConfig error");
        }

        // A null dftConfig comes back as null without this log line. The try only dereferences it
        // when a segment is assigned, and any exception there is caught and logged.
        if (dftConfig != null) {
            Log.D(TAG, "parseConfig config=" + dftConfig.toString());
        }
        return dftConfig;
    }

    @Override
    public String toString() {
        return "ARTVCDeviceConfig{" +
                "videoCodec='" + videoCodec + '\'' +
                ", audioCodec='" + audioCodec + '\'' +
                "\uff0cdisableH264='" + disableH264 + '\'' +
                '}';
    }
}
