/*
 * Defines one method that produces a device ID from a context and the given deviceSn.
 */
package com.milavan.cabinet.iot.device.token;

import android.content.Context;

public interface DeviceIDFactory {

    /**
     * 生成设备ID
     */
    String generateDeviceID(Context context, String deviceSn);
}
