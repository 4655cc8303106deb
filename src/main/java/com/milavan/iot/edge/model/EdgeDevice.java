package com.milavan.iot.edge.model;

import java.io.Serializable;

/**
 * A device on the edge box's network (the box itself, this phone, or a sub-device): its id, IP,
 * type, brand and model.
 */
public class EdgeDevice implements Serializable {
    public String sid;
    public String ip;
    public String type;
    public String brand;
    public String model;

    public String getSid() {
        return sid;
    }

    public String getIp() {
        return ip;
    }

    public String getType() {
        return type;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    @Override
    public String toString() {
        return "EdgeDevice{sid='" + sid + "', ip='" + ip + "', type='" + type + "', brand='" + brand
                + "', model='" + model + "'}";
    }
}
