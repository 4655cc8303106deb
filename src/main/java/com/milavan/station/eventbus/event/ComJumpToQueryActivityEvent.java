/*
 * A bus message that does not extend BaseEvent, so it has no success or error fields. It holds a
 * number string, a list of MBPSOrderResponse and a queryByMobile flag, all fixed at construction.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;

import java.util.List;

public class ComJumpToQueryActivityEvent {
    private String number;
    private List<MBPSOrderResponse> data;

    public boolean isQueryByMobile() {
        return queryByMobile;
    }

    private boolean queryByMobile=false;

    public ComJumpToQueryActivityEvent(String number, List<MBPSOrderResponse> data,boolean queryByMobile) {
        this.number = number;
        this.data = data;
        this.queryByMobile=queryByMobile;
    }

    public String getNumber() {
        return number;
    }

    public List<MBPSOrderResponse> getData() {
        return data;
    }
}
