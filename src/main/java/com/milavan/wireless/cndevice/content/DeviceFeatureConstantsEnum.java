package com.milavan.wireless.cndevice.content;

/**
 * Keys of the device features reported next to the fixed device fields.
 */
public enum DeviceFeatureConstantsEnum {
    RO_PRODUCT_DEVICE("roProductDevice"),
    RO_PRODUCT_NAME("roProductName"),
    RO_APP_VERSION("appVersion");

    private final String key;

    DeviceFeatureConstantsEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
