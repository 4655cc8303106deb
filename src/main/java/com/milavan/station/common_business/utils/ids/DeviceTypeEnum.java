/*
 * Associates each known device name string with the name of a function that sets that device's
 * properties, and looks entries up by device name through linear scans of values() that return
 * null when nothing matches.
 */
package com.milavan.station.common_business.utils.ids;

public enum DeviceTypeEnum {
    ZHILIAN_N5_DEVICE("hct6735_66t_c_l1", "setN5Properties"),
    IDATA95VV5_DEVICE("gioneely72_cwet_kk", "setIdata95VV5Properties"),
    IDATA95WV5_DEVICE("gioneely82_wet_kk", "setIdata95WV5Properties"),
    IDATA95V4G_DEVICE("a21", "setIdata95V4GProperties");


    private String deviceName;
    private String functionName;

    private DeviceTypeEnum(String deviceType, String functionName) {
        this.deviceName = deviceType;
        this.functionName = functionName;
    }

    /**
     * Returns the argument unchanged when it equals a known device name, so a non-null result only
     * confirms membership; null input yields null because equals(null) is false.
     */
    public static String getDeviceType(String deviceType) {
        for (DeviceTypeEnum type : DeviceTypeEnum.values()) {
            if (type.getDeviceName().equals(deviceType)) {
                return type.getDeviceName();
            }
        }
        return null;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public static String getFunctionName(String deviceName) {
        for (DeviceTypeEnum type : DeviceTypeEnum.values()) {
            if (type.getDeviceName().equals(deviceName)) {
                return type.getFunctionName();
            }
        }

        return null;
    }
}
