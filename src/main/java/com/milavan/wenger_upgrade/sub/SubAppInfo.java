/*
 * Holds the four parts of a sub-device app id as final public fields. The constructor takes them
 * in id order and stores each one as given, with no checks.
 */
package com.milavan.wenger_upgrade.sub;

/**
 * The parts of a sub-device app id ("firmwareType_subDeviceType_supplier_model").
 */
public class SubAppInfo {
    public final String firmwareType;
    public final String subDeviceType;
    public final String supplier;
    public final String model;

    public SubAppInfo(String firmwareType, String subDeviceType, String supplier, String model) {
        this.firmwareType = firmwareType;
        this.subDeviceType = subDeviceType;
        this.supplier = supplier;
        this.model = model;
    }
}
