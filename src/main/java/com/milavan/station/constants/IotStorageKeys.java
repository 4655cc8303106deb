package com.milavan.station.constants;

/**
 * Storage keys of the registered IoT device (IOT_DEVICE_MSG) and its MQTT channel (MQTT_DEVICE_MSG).
 */
public class IotStorageKeys {
    public static final String IOT_DEVICE_MSG = "iot_device_msg";
    public static final String MQTT_DEVICE_MSG = "mqtt_device_msg";
}
