/*
 * Bean that ActivateDeviceSyncStep gives SyncStepSupport.call as the reply type; a reply mapped
 * with a null secret still counts as success there.
 */
package com.milavan.wenger_init.model.response;

/**
 * Reply of an activation: the device's secret.
 */
public class ActivateDeviceResponse {
    private String deviceId;
    private String deviceSecret;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }
}
