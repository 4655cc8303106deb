package com.milavan.wireless.cndevice.content.dto;

import java.io.Serializable;

/**
 * MQTT connection information of the device; empty until the device is registered.
 */
public class MqttDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
