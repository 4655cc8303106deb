package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a complain order list request; unset fields stay
 * null.
 */
public class ComplainOrderListEvent {
    private boolean success;
    private List<MBStationComplainOrderDTO> data;
    private Object errorMessage;

    public ComplainOrderListEvent(boolean success, List<MBStationComplainOrderDTO> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<MBStationComplainOrderDTO> getData() {
        return data;
    }

    public ComplainOrderListEvent setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
