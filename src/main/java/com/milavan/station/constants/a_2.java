package com.milavan.station.constants;

/**
 * Storage keys of the registered IoT device (j) and its MQTT channel (k).
 */
public class a_2 {
    public static final String j = "iot_device_msg";
    public static final String k = "mqtt_device_msg";
}
