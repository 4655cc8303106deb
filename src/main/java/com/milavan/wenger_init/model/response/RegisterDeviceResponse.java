/*
 * Bean that RegisterDeviceSyncStep gives SyncStepSupport.call as the reply type; activationCode
 * matches the same-named parameter that ActivateDeviceSyncStep sends.
 */
package com.milavan.wenger_init.model.response;

/**
 * Reply of a registration: the code the device activates with.
 */
public class RegisterDeviceResponse {
    private String deviceId;
    private String activationCode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
