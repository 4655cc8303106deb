package com.milavan.station.jsbridge;

import com.milavan.station.bridge.sensor.SensorModule;

/**
 * The WindVane sensor plugin (location, pressure, wifi) under the name the initializer registers;
 * the actions are SensorModule's, and TAG is its plugin name.
 */
public class WVSensorModule extends SensorModule {
}
