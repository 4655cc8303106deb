package com.milavan.station.bus.event;

import com.milavan.station.common_business.model.LogisticOrderData;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a logistic order request; unset fields stay null.
 */
public class LogisticOrderEvent {
    private String message;
    private Boolean systemError;
    private boolean success;
    private String data;
    private List<LogisticOrderData> logisticOrderDataList;

    public LogisticOrderEvent(boolean success, List<LogisticOrderData> logisticOrderDataList, String message) {
        this.success = success;
        this.logisticOrderDataList = logisticOrderDataList;
        this.message = message;
    }

    public LogisticOrderEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public LogisticOrderEvent setSystemError(Boolean systemError) {
        this.systemError = systemError;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True when the request failed in the network layer rather than with a server answer.
     */
    public boolean isSystemError() {
        return systemError != null && systemError;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }

    public LogisticOrderEvent setData(String data) {
        this.data = data;
        return this;
    }

    public List<LogisticOrderData> getLogisticOrderDataList() {
        return logisticOrderDataList;
    }

    public LogisticOrderEvent setLogisticOrderDataList(List<LogisticOrderData> logisticOrderDataList) {
        this.logisticOrderDataList = logisticOrderDataList;
        return this;
    }
}
