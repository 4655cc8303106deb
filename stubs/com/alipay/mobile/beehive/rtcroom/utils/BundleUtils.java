// Stand-in for the Beehive RTC room's bundle check (not served by any registry): the RTC bundle is
// present when its named class can be loaded in this app.
package com.alipay.mobile.beehive.rtcroom.utils;

import android.content.Context;

public class BundleUtils {

    public static boolean isRTCBundleExist(Context context, String bundleName) {
        try {
            Class.forName(bundleName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
