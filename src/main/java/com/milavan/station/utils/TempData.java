package com.milavan.station.utils;

import com.hikvision.vmsnetsdk.ServInfo;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;

/**
 * Holds the camera-platform login and the camera picked in the device list while the monitor
 * screens (list, live, playback) hand over to each other.
 */
public class TempData {

    private static final TempData sInstance = new TempData();

    private ServInfo mLoginData;
    private PeripheralDevicesDTO mPeripheralDevicesDTO;

    public static TempData getInstance() {
        return sInstance;
    }

    public static TempData getIns() {
        return sInstance;
    }

    public ServInfo getLoginData() {
        return mLoginData;
    }

    public void setLoginData(ServInfo loginData) {
        mLoginData = loginData;
    }

    public PeripheralDevicesDTO getPeripheralDevicesDTO() {
        return mPeripheralDevicesDTO;
    }

    public void setPeripheralDevicesDTO(PeripheralDevicesDTO peripheralDevicesDTO) {
        mPeripheralDevicesDTO = peripheralDevicesDTO;
    }
}
