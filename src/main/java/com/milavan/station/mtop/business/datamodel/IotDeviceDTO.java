package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IotDeviceDTO implements IMTOPDataObject {
    private Object productKey;
    private Object deviceName;
    private Object deviceSecret;
    private Object topic;

    public Object getProductKey() {
        return productKey;
    }

    public void setProductKey(Object productKey) {
        this.productKey = productKey;
    }

    public Object getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(Object deviceName) {
        this.deviceName = deviceName;
    }

    public Object getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(Object deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public Object getTopic() {
        return topic;
    }

    public void setTopic(Object topic) {
        this.topic = topic;
    }
}
