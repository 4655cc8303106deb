// Stand-in for the mPaaS logging API's device facts (not served by any registry): read from
// android.os.Build.
package com.alipay.mobile.common.logging.api;

import android.os.Build;

public class DeviceProperty {
    public String getBrandName() {
        return Build.BRAND;
    }

    public String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public String getDisplayID() {
        return Build.DISPLAY;
    }

    public String getFingerPrint() {
        return Build.FINGERPRINT;
    }
}
