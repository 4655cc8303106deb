/*
 * Holds a device's OCR black-list flag as an int read from a pipe-separated device config string;
 * -1 means not configured, and only 1 counts as black.
 */
package com.ant.phone.xmedia.config;

import android.text.TextUtils;

import com.ant.phone.xmedia.log.MLog;
import com.taobao.verify.Verifier;

public class XMediaOCRBlackConfig {
    private static final String TAG = "XMediaOCRBlackConfig";
    private int black = -1;

    public XMediaOCRBlackConfig() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public boolean isBlack() {
        return this.black == 1;
    }

    public boolean isConfiged() {
        return this.black != -1;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public static void parseOCRBlackDeviceConfig(XMediaOCRBlackConfig config, DeviceConfig deviceConfig) {
        // Reads the second '|' field: "x|1" sets black to 1 and "x|0" sets 0. For "x|" split drops
        // the trailing empty piece, leaving one field, so nothing changes; a non-numeric field is
        // logged and the old value stays.
        if(config != null && deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
            String[] split = deviceConfig.content.split("\\|");

            try {
                if(split.length > 1) {
                    config.setBlack(Integer.parseInt(split[1]));
                }
            } catch (Throwable e) {
                MLog.e("XMediaOCRBlackConfig", "parseOCRWhiteDeviceConfig exp:", e);
            }

        }
    }

    public String toString() {
        return "XMediaOCRBlackConfig{black=" + this.black + '}';
    }
}
