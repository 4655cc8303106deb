/*
 * The body of the platform's device-bind request. The @Mtop annotation names the API, and as an
 * IMTOPDataObject its four fields are what the request carries.
 */
package com.milavan.wenger_wsc.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Binds a paired sub-device (alarm switch, smoke sensor) to the station on the platform.
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.bind")
public class BindDeviceRequest implements IMTOPDataObject {
    private String deviceToken;
    /**
     * deviceType is a plain int code and category a free string; neither is checked here.
     */
    private int deviceType;
    private String category;
    private String name;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
