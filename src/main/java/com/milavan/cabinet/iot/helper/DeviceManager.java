/*
 * Singleton front for device activation: init stores the context and loads any saved activation
 * through DeviceManageHelper, and isDeviceActivated reports that helper's cached state, so init
 * should run before the check.
 */
package com.milavan.cabinet.iot.helper;

import android.content.Context;

public class DeviceManager {

    private static DeviceManager INSTANCE;
    private Context mContext;
    private static final String TAG = "IOT_DeviceManager";

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceManager();
        }
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        DeviceManageHelper.getInstance().readDeviceInfo();
    }

    public void activeDevice() {

    }

    public boolean isDeviceActivated() {
        return DeviceManageHelper.getInstance().isActivated();

    }
}
