/*
 * Maps each device kind to a fixed integer code, 1 to 3, and a display description, both read
 * through getters.
 */
package com.milavan.station.common_business.constants;

/**
 * 设备类型
 */
public enum DeviceTypeEnum {

    MAIN_DEVICE(1,"中控设备"),
    EXT_DEVICE(2,"外设设备"),
    CERTIFY_MACHINE(3,"中控");

    private int deviceType;
    private String desc;

    DeviceTypeEnum(int deviceType, String desc) {
        this.deviceType = deviceType;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
