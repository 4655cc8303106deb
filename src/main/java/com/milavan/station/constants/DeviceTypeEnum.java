/*
 * Maps each device category to a fixed integer code (1, 2 or 3) and a Chinese description, both
 * read through getters.
 */
package com.milavan.station.constants;

public enum  DeviceTypeEnum {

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
