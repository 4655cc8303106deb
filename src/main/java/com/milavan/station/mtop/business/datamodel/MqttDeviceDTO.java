package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MqttDeviceDTO implements IMTOPDataObject {
    private Object mqttProductKey;
    private Object mqttName;
    private Object mqttSecret;
    private Boolean hasBind;
    private Object channel;
    private String stationId;

    public Object getMqttProductKey() {
        return mqttProductKey;
    }

    public void setMqttProductKey(Object mqttProductKey) {
        this.mqttProductKey = mqttProductKey;
    }

    public Object getMqttName() {
        return mqttName;
    }

    public void setMqttName(Object mqttName) {
        this.mqttName = mqttName;
    }

    public Object getMqttSecret() {
        return mqttSecret;
    }

    public void setMqttSecret(Object mqttSecret) {
        this.mqttSecret = mqttSecret;
    }

    public Boolean isHasBind() {
        return hasBind;
    }

    public void setHasBind(Boolean hasBind) {
        this.hasBind = hasBind;
    }

    public Object getChannel() {
        return channel;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
