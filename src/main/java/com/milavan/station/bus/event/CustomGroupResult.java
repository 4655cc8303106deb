package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;

/**
 * Posted on the event bus with the outcome of a custom group request; unset fields stay null.
 */
public class CustomGroupResult {
    private String message;
    private boolean success;
    private MultiPackageDTO data;

    public CustomGroupResult(boolean success, MultiPackageDTO data) {
        this.success = success;
        this.data = data;
    }

    public CustomGroupResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public MultiPackageDTO getData() {
        return data;
    }

    public CustomGroupResult setData(MultiPackageDTO data) {
        this.data = data;
        return this;
    }
}
