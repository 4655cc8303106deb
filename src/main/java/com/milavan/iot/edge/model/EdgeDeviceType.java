package com.milavan.iot.edge.model;

/**
 * Categories of the sub-devices an edge box pairs.
 */
public enum EdgeDeviceType {
    GATEWAY,
    ALARM_SWITCH,
    SMOKE_SENSOR
}
