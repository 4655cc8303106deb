/*
 * Reports a success flag with a count record, plus an optional extra map and error message set
 * through chained setters. One constructor takes the count; the other leaves it null for a bare
 * success or failure.
 */
package com.milavan.station.bus.event;

import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import java.util.List;
import java.util.Map;

/**
 * Posted on the event bus with the outcome of a unsend msg count request; unset fields stay null.
 */
public class UnsendMsgCountEvent {
    private Map<String,Object> extra;
    private boolean success;
    private List<MBStationComplainOrderDTO> data;
    /**
     * Null when the one-argument constructor was used, so readers of getSecondData must handle
     * null.
     */
    private CommonCountToWaitData secondData;
    private String errorMessage;

    public UnsendMsgCountEvent(boolean success, CommonCountToWaitData secondData) {
        this.success = success;
        this.secondData = secondData;
    }

    public UnsendMsgCountEvent(boolean success) {
        this.success = success;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getExtra.
     */
    public UnsendMsgCountEvent setExtra(Map<String,Object> extra) {
        this.extra = extra;
        return this;
    }

    public Map<String,Object> getExtra() {
        return extra;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<MBStationComplainOrderDTO> getData() {
        return data;
    }

    public CommonCountToWaitData getSecondData() {
        return secondData;
    }

    public UnsendMsgCountEvent setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
