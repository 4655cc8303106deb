/*
 * Contract for a device module: initialize it with an application context, then request a
 * DeviceDTO that describes the device.
 */
package com.milavan.wireless.cndevice.open;

import android.content.Context;

import com.milavan.wireless.cndevice.content.dto.DeviceDTO;

public interface IInitializeDeviceComponent {
    /**
     * 初始化device模块
     * @param appContext
     * @return 初始化是否成功
     */
    boolean initialize(Context appContext);

    /**
     * The DeviceGuardManager implementation returns null when it cannot get the Mtop SDK
     * initialized.
     */
    DeviceDTO getDeviceInformation(Context context);
}
