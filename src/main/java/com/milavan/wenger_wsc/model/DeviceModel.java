package com.milavan.wenger_wsc.model;

import java.io.Serializable;

/**
 * A device announcing itself to the edge box (heartbeat): its id and IP.
 */
public class DeviceModel implements Serializable {
    public String sid;
    public String ip;
    public String type;

    public String getSid() {
        return sid;
    }

    public String getIp() {
        return ip;
    }

    public String getType() {
        return type;
    }
}
