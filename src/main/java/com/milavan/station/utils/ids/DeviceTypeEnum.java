/*
 * Maps known device name strings to the name of a property-setting method and offers lookups by
 * device name. Both lookups scan values() in declaration order and return null for an unknown or
 * null name.
 */
package com.milavan.station.utils.ids;

/**
 * 设备型号和设置属性方法名枚举
 */
public enum DeviceTypeEnum {
	ZHILIAN_N5_DEVICE	        ("hct6735_66t_c_l1",    "setN5Properties"),
	IDATA95VV5_DEVICE	        ("gioneely72_cwet_kk",	"setIdata95VV5Properties"),
	IDATA95WV5_DEVICE	        ("gioneely82_wet_kk",	"setIdata95WV5Properties"),
    IDATA95V4G_DEVICE	        ("a21",                	"setIdata95V4GProperties");

    private String deviceName;
    private String functionName;

    DeviceTypeEnum( String deviceName, String functionName ) {
        this.deviceName = deviceName;
        this.functionName = functionName;
    }

    /**
     * Returns the matched name itself, so the result is either the input or null, which makes it a
     * membership test for supported devices.
     */
    public static String getDeviceType(String deviceName) {
        for (DeviceTypeEnum deviceTypeEnum : DeviceTypeEnum.values()) {
            if (deviceTypeEnum.getDeviceName().equals(deviceName)) {
                return deviceTypeEnum.getDeviceName();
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

    /**
     * The method name comes back as a plain string; OpenDeviceIdsBusinessService only checks that
     * it is non-empty to recognise a supported model.
     */
    public static String getFunctionName(String deviceName) {
        for (DeviceTypeEnum deviceTypeEnum : DeviceTypeEnum.values()) {
            if (deviceTypeEnum.getDeviceName().equals(deviceName)) {
                return deviceTypeEnum.getFunctionName();
            }
        }
        return null;
    }
}
