package com.milavan.wenger_init.model.response;

/**
 * Reply of a device information update.
 */
public class UpdateDeviceInfoResponse {
    private Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
