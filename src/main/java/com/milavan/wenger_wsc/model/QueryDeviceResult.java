/*
 * A serializable holder of a gateway's sub-device list; devlist stays null until something assigns
 * it.
 */
package com.milavan.wenger_wsc.model;

import com.milavan.iot.edge.model.EdgeDevice;

import java.io.Serializable;
import java.util.List;

/**
 * The sub-devices a gateway knows.
 */
public class QueryDeviceResult implements Serializable {
    public List<EdgeDevice> devlist;
}
