/*
 * Implements DeviceIDFactory by returning DeviceUtils.getDeviceId(), so the result does not depend
 * on the context or ID passed in.
 */
package com.milavan.cabinet.iot.device.token;

import android.content.Context;

import com.milavan.cabinet.iot.common.utils.DeviceUtils;

/**
 * Function: 生成设备ID
 */
public class CabinetDeviceIDFactory implements DeviceIDFactory {
    @Override
    public String generateDeviceID(Context context, String deviceID) {
        return DeviceUtils.getDeviceId();
    }
}
