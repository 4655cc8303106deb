package com.milavan.station.common_business.cache;

import java.io.Serializable;

/**
 * The Bluetooth device a network-distribution QR code names, parsed from its JSON content.
 */
public class BleInfo implements Serializable {

    private String bleAddress;

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }
}
