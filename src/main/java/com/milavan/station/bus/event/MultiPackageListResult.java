package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a multi package list request; unset fields stay
 * null.
 */
public class MultiPackageListResult {
    private String message;
    private boolean success;
    private List<MultiPackageDTO> data;

    public MultiPackageListResult(boolean success, List<MultiPackageDTO> data) {
        this.success = success;
        this.data = data;
    }

    public MultiPackageListResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<MultiPackageDTO> getData() {
        return data;
    }

    public MultiPackageListResult setData(List<MultiPackageDTO> data) {
        this.data = data;
        return this;
    }
}
