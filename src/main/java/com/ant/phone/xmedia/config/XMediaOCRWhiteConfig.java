/*
 * Holds a device's OCR white-list flag as an int read from a pipe-separated device config string;
 * -1 means not configured, and only 1 counts as white.
 */
package com.ant.phone.xmedia.config;

import android.text.TextUtils;

import com.ant.phone.xmedia.log.MLog;
import com.taobao.verify.Verifier;

public class XMediaOCRWhiteConfig {
    private static final String TAG = "XMediaOCRWhiteConfig";
    private int white = -1;

    public XMediaOCRWhiteConfig() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public boolean isWhite() {
        return this.white == 1;
    }

    public boolean isConfiged() {
        return this.white != -1;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public static void parseOCRWhiteDeviceConfig(XMediaOCRWhiteConfig config, DeviceConfig deviceConfig) {
        // Reads the second '|' field: "x|1" sets white to 1 and "x|0" sets 0. For "x|" split drops
        // the trailing empty piece, leaving one field, so nothing changes; a non-numeric field is
        // logged and the old value stays.
        if(config != null && deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
            String[] split = deviceConfig.content.split("\\|");

            try {
                if(split.length > 1) {
                    config.setWhite(Integer.parseInt(split[1]));
                }
            } catch (Throwable e) {
                MLog.e("XMediaOCRWhiteConfig", "parseOCRWhiteDeviceConfig exp:", e);
            }

        }
    }

    public String toString() {
        return "XMediaOCRWhiteConfig{white=" + this.white + '}';
    }
}
