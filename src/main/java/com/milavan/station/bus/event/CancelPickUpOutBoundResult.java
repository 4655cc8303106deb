package com.milavan.station.bus.event;

import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;

/**
 * Posted on the event bus with the outcome of a cancel pick up out bound request; unset fields
 * stay null.
 */
public class CancelPickUpOutBoundResult {
    private boolean success;
    private UnpickupTaskOutBoundDTO data;
    private Integer integerValue;

    public CancelPickUpOutBoundResult(boolean success, UnpickupTaskOutBoundDTO data, Integer integerValue) {
        this.success = success;
        this.data = data;
        this.integerValue = integerValue;
    }

    public boolean isSuccess() {
        return success;
    }

    public UnpickupTaskOutBoundDTO getData() {
        return data;
    }

    public CancelPickUpOutBoundResult setData(UnpickupTaskOutBoundDTO data) {
        this.data = data;
        return this;
    }

    public Integer getIntegerValue() {
        return integerValue;
    }

    public CancelPickUpOutBoundResult setIntegerValue(Integer integerValue) {
        this.integerValue = integerValue;
        return this;
    }
}
