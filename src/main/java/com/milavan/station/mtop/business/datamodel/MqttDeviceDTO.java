/*
 * Holds the values for one device link: product key, name, secret, a bind flag, a channel and a
 * station id, all stored and returned unchanged without checks.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mqtt device), filled from its JSON; unset fields stay null.
 */
public class MqttDeviceDTO implements IMTOPDataObject {
    private String mqttProductKey;
    private String mqttName;
    /**
     * Held as a plain String and returned by the getter as is; keep it out of logs and string
     * dumps of this object.
     */
    private String mqttSecret;
    /**
     * hasBind is a boxed Boolean read through isHasBind, which returns null when unset; test it
     * with Boolean.TRUE.equals instead of unboxing.
     */
    private Boolean hasBind;
    private String channel;
    /**
     * stationId is a String here, so match it as text and not as a number.
     */
    private String stationId;

    public String getMqttProductKey() {
        return mqttProductKey;
    }

    public void setMqttProductKey(String mqttProductKey) {
        this.mqttProductKey = mqttProductKey;
    }

    public String getMqttName() {
        return mqttName;
    }

    public void setMqttName(String mqttName) {
        this.mqttName = mqttName;
    }

    public String getMqttSecret() {
        return mqttSecret;
    }

    public void setMqttSecret(String mqttSecret) {
        this.mqttSecret = mqttSecret;
    }

    public Boolean isHasBind() {
        return hasBind;
    }

    public void setHasBind(Boolean hasBind) {
        this.hasBind = hasBind;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
