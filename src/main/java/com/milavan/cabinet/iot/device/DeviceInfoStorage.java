/*
 * Contract for loading a previously saved DeviceInfo and for persisting a new one.
 */
package com.milavan.cabinet.iot.device;

import com.milavan.cabinet.iot.model.DeviceInfo;

public interface DeviceInfoStorage {

    /**
     * 从存储中获取设备信息
     * @return
     */
    DeviceInfo getDeviceInfoFromStorage();

    /**
     * 保存设备信息
     * @param deviceInfo
     */
    void saveDeviceInfo(DeviceInfo deviceInfo);

}
