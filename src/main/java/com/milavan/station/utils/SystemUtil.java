package com.milavan.station.utils;

import android.content.Context;

/**
 * The utils name of the station's system helpers (see
 * {@link com.milavan.station.foundation.utils.SystemUtil}), with the screen height and the MAC
 * address that some screens also read.
 */
public class SystemUtil extends com.milavan.station.foundation.utils.SystemUtil {

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getMac(Context context) {
        return DeviceUtil.getMac();
    }
}
