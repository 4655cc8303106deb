/*
 * Carries one of three locker query answers: a dispatch answer, a list of dispatch areas, or a
 * bare outcome, with areaQuery marking which kind it is. A message and a systemError flag are
 * added after construction through setters that return this for chaining.
 */
package com.milavan.station.bus.event;

import com.milavan.station.common_business.model.CommonCupboardDispatchData;
import com.milavan.station.common_business.model.DispatchAreaModel;
import com.milavan.station.mtop.business.datamodel.LockerQueryOrderDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a locker query request; unset fields stay null.
 */
public class LockerQueryEvent {
    private String message;
    private boolean success;
    private LockerQueryOrderDTO lockerOrder;
    private CommonCupboardDispatchData dispatchResult;
    private Boolean areaQuery;
    private List<DispatchAreaModel> data;
    private Boolean systemError;

    /** The answer of a dispatch query (not an area query), and whether it succeeded. */
    public LockerQueryEvent(CommonCupboardDispatchData dispatchResult, Boolean success) {
        this.dispatchResult = dispatchResult;
        // Unboxing makes a null success throw NullPointerException here; areaQuery is forced
        // false, marking this as a dispatch answer.
        this.success = success;
        this.areaQuery = false;
    }

    public LockerQueryEvent(boolean success, List<DispatchAreaModel> data, Boolean areaQuery) {
        this.success = success;
        this.data = data;
        this.areaQuery = areaQuery;
    }

    /**
     * Sets no data, so getData and getDispatchResult return null for this event.
     */
    public LockerQueryEvent(boolean success, Boolean areaQuery) {
        this.success = success;
        this.areaQuery = areaQuery;
    }

    public String getMessage() {
        return message;
    }

    public LockerQueryEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public LockerQueryOrderDTO getLockerOrder() {
        return lockerOrder;
    }

    public CommonCupboardDispatchData getDispatchResult() {
        return dispatchResult;
    }

    /**
     * Returns the Boolean as passed in, so it can be null when a constructor was given null.
     */
    public Boolean isAreaQuery() {
        return areaQuery;
    }

    public List<DispatchAreaModel> getData() {
        return data;
    }

    public LockerQueryEvent setSystemError(Boolean systemError) {
        this.systemError = systemError;
        return this;
    }
}
