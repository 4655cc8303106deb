package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a company express list request; unset fields stay
 * null.
 */
public class CompanyExpressListEvent {
    private boolean success;
    private List<SpayStaExpressRelationDTO> data;
    private String errorMessage;

    public CompanyExpressListEvent(boolean success, List<SpayStaExpressRelationDTO> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<SpayStaExpressRelationDTO> getData() {
        return data;
    }

    public CompanyExpressListEvent setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
