package com.milavan.cabinet.iot.common.utils;

import android.content.Context;

import com.milavan.wireless.cndevice.content.DeviceUtil;

/**
 * The hardware id of this device (IMEI, else Android id), read once the context is set.
 */
public class DeviceUtils {
    private static Context sContext;
    private static String sDeviceId;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized String getDeviceId() {
        if ((sDeviceId == null || sDeviceId.isEmpty()) && sContext != null) {
            sDeviceId = DeviceUtil.getInstance().getDeviceIMEI(sContext);
        }
        return sDeviceId == null ? "" : sDeviceId;
    }
}
