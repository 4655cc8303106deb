// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): device facts from android.os.Build.
package org.webrtc.voiceengine;

import android.os.Build;

public final class BuildInfo {
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
