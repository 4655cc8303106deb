package com.milavan.cabinet.iot.device.token;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.cndevice.content.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Device id of a phone or scanner: the given type code (or product key) followed by the MD5 of
 * the hardware id, so the same device always gets the same id.
 */
public class CommonDeviceIDFactory implements DeviceIDFactory {

    @Override
    public String generateDeviceID(Context context, String deviceSn) {
        String hardwareId = context == null ? "" : DeviceUtil.getInstance().getDeviceIMEI(context);
        String prefix = TextUtils.isEmpty(deviceSn) ? "" : deviceSn;
        return prefix + md5(hardwareId);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }
}
