/*
 * Holds a device's identity: product key, device name, device secret and topic.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (iot device), filled from its JSON; unset fields stay null.
 */
public class IotDeviceDTO implements IMTOPDataObject {
    private String productKey;
    private String deviceName;
    /**
     * Held as a plain String and returned exactly as stored.
     */
    private String deviceSecret;
    /**
     * Stored as given; nothing here checks its form or ties it to productKey or deviceName.
     */
    private String topic;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
