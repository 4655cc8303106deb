// Stand-in for the device security SDK (UMID device token). No security service is here: init
// reports failure (not 200) and no token is given.
package com.taobao.dp;

import android.content.Context;

public class DeviceSecuritySDK {
    public static final int INIT_FAILED = -1;
    private static DeviceSecuritySDK sInstance;

    private DeviceSecuritySDK() {
    }

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceSecuritySDK();
        }
        return sInstance;
    }

    public int initSync(String appKey, int mode, Object listener) {
        return INIT_FAILED;
    }

    public String getSecurityToken(int mode) {
        return "";
    }
}
